/*
 * Loads the profile whose id is the alarm's soundId through ProfileDao and, when bit 2048 of that
 * profile's settingsFlag is set, writes the profile's id back into the alarm's soundId before
 * returning the profile.
 */
package alarm;

import android.content.Context;

import com.drabedex.alarmclock.alarm.BaseAlarm;

import alarm.db.ProfileDao;

public final class AlarmLoader {
    public static AlarmSettings load(BaseAlarm alarm, Context context) throws DataException {
        ProfileDao db_r = new ProfileDao(context);
        AlarmSettings ringtoneProfile = db_r.getProfile(alarm.soundId);
        if (ringtoneProfile.isFlag2048Set()) {
            alarm.soundId = ringtoneProfile.id;
        }
        return ringtoneProfile;
    }
}
