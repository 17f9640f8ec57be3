package media.ringtone;

/**
 * Where a song comes from: the device's internal media store or external storage.
 */
public enum MediaSourceType {
    INTERNAL, EXTERNAL
}
