/*
 * Pairs one profile with one alarm: each bind method disables a preference widget, sets it to a
 * value and tags it with the profile name in square brackets, so the widget shows a profile value
 * it cannot edit, while copySnoozeLength pushes the profile's snooze length onto the alarm.
 */
package alarm;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.preference.TogglePreference;
import com.drabedex.preference.v3.SeekBarPreference;
import com.drabedex.preference.v3.TimerPreference;

public final class AlarmPreferenceBinder {
    public AlarmSettings settings;
    public BaseAlarm     alarm;

    public AlarmPreferenceBinder(AlarmSettings profile, BaseAlarm alarm) {
        this.settings = profile;
        this.alarm = alarm;
    }

    public final void bindSeekBar(int value, SeekBarPreference seekBar) {
        seekBar.setEnabled(false);
        seekBar.setPosition(value);
        // For a profile named Work the tag reads "[Work]"; bindTimer and bindToggle build the same
        // tag.
        seekBar.setTag("[" + this.settings.name + "]");
    }

    public final void copySnoozeLength() {
        this.alarm.snoozeLength = this.settings.snoozeLength;
    }

    public final void bindTimer(long timeInMillis, TimerPreference timePref) {
        timePref.setEnabled(false);
        timePref.setTimeInMillis(timeInMillis);
        timePref.setTag("[" + this.settings.name + "]");
    }

    public final void bindToggle(boolean isOn, TogglePreference toggle) {
        toggle.setEnabled(false);
        toggle.setChecked(isOn);
        toggle.setTag("[" + this.settings.name + "]");
    }
}
