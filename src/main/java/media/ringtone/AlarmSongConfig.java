/*
 * Unpacks playback settings for an alarm sound from a Bundle into one object, filling each missing
 * key with a default. Most fields are final, while volume, increasing, songPath and songType stay
 * writable. clone gives a shallow field copy.
 */
package media.ringtone;

import android.media.AudioAttributes;
import android.os.Bundle;

public final class AlarmSongConfig implements Cloneable {
    public int volume;
    public final int increasingTime;
    public final int increasingStartValue;
    public final int streamType;
    public final int repeatCount;
    public final int audioFocusRequest;
    public final int audioUsageType;
    public final int audioContentType;
    public final boolean vibrate;
    public final boolean looping;
    public final int seek;

    public boolean increasing;
    public final int songResId;
    public final boolean queue;
    public String songPath;
    public String songType = "CODE_default_alarm";

    public AlarmSongConfig(Bundle extras) {
        this.songPath = extras.getString("INTENT_SongPath");
        this.songType = extras.getString("INTENT_DefaultSongType", "CODE_default_alarm");
        this.songResId = extras.getInt("INTENT_SongResId");
        this.volume = extras.getInt("INTENT_SongVolume", -1);
        this.seek = extras.getInt("INTENT_Seek", 0);
        this.looping = extras.getBoolean("INTENT_Looping", false);
        this.increasing = extras.getBoolean("INTENT_Increasing", false);
        this.increasingStartValue = extras.getInt("INTENT_IncreasingStartValue", 0);
        this.increasingTime = extras.getInt("INTENT_IncreasingTime", 60000);
        this.streamType = extras.getInt("INTENT_StreamType", 0);
        this.vibrate = extras.getBoolean("INTENT_Vibrate", false);
        this.repeatCount = extras.getInt("INTENT_RepeatCount", 1);
        this.audioFocusRequest = extras.getInt("INTENT_RequestAudioFocus", 0);
        // Default audio usage derived from the configured stream type code
        int defaultAudioUsage = AudioAttributes.USAGE_UNKNOWN;
        // Stream codes 0 and 3 map to alarm usage, 2 to media, 1 to notification and 4 to
        // ringtone; any other code leaves USAGE_UNKNOWN.
        if(streamType == 0 || streamType == 3)
            defaultAudioUsage = AudioAttributes.USAGE_ALARM;
        else if(streamType == 2)
            defaultAudioUsage = AudioAttributes.USAGE_MEDIA;
        else if(streamType == 1)
            defaultAudioUsage = AudioAttributes.USAGE_NOTIFICATION;
        else if(streamType == 4)
            defaultAudioUsage = AudioAttributes.USAGE_NOTIFICATION_RINGTONE;
        // The stream-derived usage is only a fallback; an explicit INTENT_AudioUsageType value
        // wins.
        this.audioUsageType = extras.getInt("INTENT_AudioUsageType", defaultAudioUsage);
        this.audioContentType = extras.getInt("INTENT_AudioContentType", AudioAttributes.CONTENT_TYPE_UNKNOWN);

        // A volume ramp only runs when it starts below the target; with the -1 default volume, a
        // start value of 0 or more turns increasing off.
        if (increasingStartValue >= volume)
            increasing = false;

        this.queue = extras.getBoolean("INTENT_Queue", false);
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            // Object.clone throws this only for classes without Cloneable, so null is not expected
            // here.
            return null;
        }
    }
}
