/*
 * Numbered stream choices stored in alarm settings, with conversion from the stored int and to an
 * AudioManager stream constant.
 */
package app.media.player;

import android.media.AudioManager;

public enum StreamType {
    STREAM_TYPE_PERCENTAGE(0),
    STREAM_TYPE_NOTIFICATION(1),
    STREAM_TYPE_MUSIC(2),
    STREAM_TYPE_ALARM(3),
    STREAM_TYPE_RINGER(4),
    STREAM_TYPE_SYSTEM(5),
    STREAM_TYPE_PERCENTAGE_NOTIFICATION(6);

    /**
     * Holds the stored number, which equals the ordinal; it is not an AudioManager value.
     */
    public final int audioStreamId;

    StreamType(int audioStreamId)
    {
        this.audioStreamId = audioStreamId;
    }

    /**
     * Any number outside 0 to 6 falls back to STREAM_TYPE_PERCENTAGE.
     */
    public static StreamType fromValue(int value)
    {
        switch(value)
        {
            case 0: return STREAM_TYPE_PERCENTAGE;
            case 1: return STREAM_TYPE_NOTIFICATION;
            case 2: return STREAM_TYPE_MUSIC;
            case 3: return STREAM_TYPE_ALARM;
            case 4: return STREAM_TYPE_RINGER;
            case 5: return STREAM_TYPE_SYSTEM;
            case 6: return STREAM_TYPE_PERCENTAGE_NOTIFICATION;
        }
        return STREAM_TYPE_PERCENTAGE;
    }

    /**
     * Both notification variants map to STREAM_NOTIFICATION. PERCENTAGE, ALARM and null all fall
     * through to STREAM_ALARM, so fromValue(9) ends up on the alarm stream.
     */
    public static int toAudioStream(StreamType streamType) {
        if(streamType == STREAM_TYPE_NOTIFICATION || streamType == STREAM_TYPE_PERCENTAGE_NOTIFICATION)
        {
            return AudioManager.STREAM_NOTIFICATION;
        }
        else if(streamType == STREAM_TYPE_MUSIC)
        {
            return AudioManager.STREAM_MUSIC;
        }
        else if(streamType == STREAM_TYPE_RINGER)
        {
            return AudioManager.STREAM_RING;
        }
        else if(streamType == STREAM_TYPE_SYSTEM)
        {
            return AudioManager.STREAM_SYSTEM;
        }
        return AudioManager.STREAM_ALARM;
    }

    @Override
    public final String toString()
    {
        // Returns the ordinal as text, which equals audioStreamId, so the digit fed back to
        // fromValue gives the same constant. For example, STREAM_TYPE_SYSTEM gives "5".
        switch(ordinal())
        {
            case 0: return "0";
            case 1: return "1";
            case 2: return "2";
            case 3: return "3";
            case 4: return "4";
            case 5: return "5";
            case 6: return "6";
        }
        return "0";
    }
}
