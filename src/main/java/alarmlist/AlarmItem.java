package alarmlist;

import alarm.AlarmSettings;

/** One row of the profile list: a profile and the labels of the alarms that use it. */
public final class AlarmItem {
    public final AlarmSettings profile;
    /** The alarms' labels joined with ", "; empty when no alarm uses the profile. */
    public final String alarms;

    public AlarmItem(AlarmSettings profile, String alarms) {
        this.profile = profile;
        this.alarms = alarms == null ? "" : alarms;
    }
}
