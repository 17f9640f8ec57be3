/*
 * Holds one alarm profile's sound, volume, snooze and length settings, built either with defaults
 * for a new named profile or from a database row by fromCursor, and copied onto another profile by
 * copyFrom. Two separate bit sets are kept: flags, changed through setFlag800 and setFlag400, and
 * settingsFlag, a FlagHolder that isFlag2048Set reads.
 */
package alarm;

import android.database.Cursor;

public final class AlarmSettings {
    public long   id;
    public String name;
    public String ringtone;
    public int    volume;
    public int    startVolume;
    public int    increasingTime;
    public long   flags;
    public int    snoozeLength;
    public int    snoozeCount;
    public FlagHolder settingsFlag;
    public int    length;

    public AlarmSettings(String name) {
        this.ringtone = "CODE_default_alarm";
        this.volume = 100;
        this.snoozeCount = 3;
        this.snoozeLength = 5 * 60 * 1000;  // default 5 min
        this.length = 3 * 60 * 1000;        // default 3 min
        this.increasingTime = 5000;         // default 5 sec
        this.settingsFlag = new FlagHolder(0L);
        this.name = name;
        // A new profile starts with bit 1024 set in flags; fromCursor then replaces flags
        // wholesale with the stored value.
        this.setFlag400(true);
    }

    public static AlarmSettings fromCursor(Cursor c) {
        // Indices follow AlarmColumns.COLUMNS; index 4, dismiss_volume, is skipped here, and every
        // other default from the constructor is overwritten.
        AlarmSettings profile = new AlarmSettings(c.getString(1));
        profile.ringtone = c.getString(2);
        profile.id = c.getLong(0);
        profile.volume = c.getInt(3);
        profile.flags = c.getLong(5);
        profile.settingsFlag = new FlagHolder(c.getLong(6));

        profile.snoozeLength = c.getInt(7);
        profile.snoozeCount = c.getInt(8);
        profile.length = c.getInt(9);
        profile.startVolume = c.getInt(10);
        profile.increasingTime = c.getInt(11);
        return profile;
    }

    public final void copyFrom(AlarmSettings profile) {
        this.ringtone = profile.ringtone;
        this.volume = profile.volume;
        this.flags = profile.flags;
        // A fresh FlagHolder keeps the two profiles from sharing one mutable value; id and name
        // are left as they were.
        this.settingsFlag = new FlagHolder(profile.settingsFlag.value);
        this.snoozeLength = profile.snoozeLength;
        this.snoozeCount = profile.snoozeCount;
        this.length = profile.length;
        this.startVolume = profile.startVolume;
        this.increasingTime = profile.increasingTime;
    }

    public final void setFlag800(boolean checked) {
        // 2048 is hex 0x800, matching the method name; the bit is set or cleared in flags, never
        // in settingsFlag.
        long flag = 2048;
        if (checked) {
            flags |= flag;
        } else {
            flags &= ~flag;
        }
    }

    public final void setFlag400(boolean checked) {
        long flag = 1024;
        if (checked) {
            flags |= flag;
        } else {
            flags &= ~flag;
        }
    }

    public final boolean isFlag2048Set() {
        long checkFlag = 2048;
        // Reads settingsFlag rather than flags, so calling setFlag800 does not change this result.
        return (settingsFlag.value & checkFlag) == checkFlag;
    }
}
