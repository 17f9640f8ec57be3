package query;

/**
 * What the ringtone picker asks MediaStore for: a selection with its arguments, a longest
 * duration (-1 for no limit), a sort column ("" for the store's own order) and the storage to read.
 */
public class RingtoneQuery {
    /** Arguments of the default selection: titles and albums that are not empty. */
    public static final String[] DEFAULT_ARGS = {"", ""};

    public final String selection;
    public final String[] selectionArgs;
    public final long maxDuration;
    public String sortBy = "";
    public StorageLocation storage = StorageLocation.INTERNAL;

    public RingtoneQuery() {
        this("title != ? AND album != ?", DEFAULT_ARGS, -1L);
    }

    public RingtoneQuery(String selection, String[] selectionArgs, long maxDuration) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.maxDuration = maxDuration;
    }

    /** INTERNAL holds the system ringtones, alarms and notifications; EXTERNAL the songs on storage. */
    public enum StorageLocation {
        INTERNAL, EXTERNAL, BOTH
    }
}
