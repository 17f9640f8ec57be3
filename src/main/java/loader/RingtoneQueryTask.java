/*
 * Reads audio rows matching a RingtoneQuery on AsyncTask's worker thread and hands the combined
 * list to the callbacks on the main thread. doInBackground copies extraItems and then calls load
 * for the internal table unless storage is EXTERNAL, and for the external table unless it is
 * INTERNAL, so BOTH reads internal first, then external. extraItems is copied when doInBackground
 * starts and callbacks is read in onPostExecute, so both should be filled before execute.
 */
package loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.ringtone.AudioItem;
import media.ringtone.MediaSourceType;
import query.RingtoneQuery;
import query.RingtoneQuery.StorageLocation;

/**
 * Runs a RingtoneQuery against MediaStore's audio tables off the main thread. The result is
 * extraItems first, then the internal rows, then the external rows, and goes to every callback.
 * A table that cannot be read (no storage permission) adds nothing.
 */
public class RingtoneQueryTask extends AsyncTask<Integer, Void, ArrayList<AudioItem>> {
    /**
     * The columns handed to AudioItem.readFromCursor for each row.
     */
    private static final String[] PROJECTION = {
        MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.DATA,
        MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST,
        MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns.DURATION,
        MediaStore.Audio.AudioColumns.MIME_TYPE};

    public final RingtoneQuery query;
    public final Context context;
    public final List<RingtoneQueryCallback> callbacks = new ArrayList<>();
    public final List<AudioItem> extraItems = new ArrayList<>();

    public RingtoneQueryTask(RingtoneQuery query, Context context) {
        this.query = query;
        // The application context keeps the running task from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected ArrayList<AudioItem> doInBackground(Integer... params) {
        // A copy, so adding rows never changes extraItems itself.
        ArrayList<AudioItem> items = new ArrayList<>(extraItems);
        if (query.storage != StorageLocation.EXTERNAL) {
            load(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, MediaSourceType.INTERNAL, items);
        }
        if (query.storage != StorageLocation.INTERNAL) {
            load(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaSourceType.EXTERNAL, items);
        }
        return items;
    }

    private void load(Uri uri, MediaSourceType sourceType, List<AudioItem> items) {
        String selection = query.selection;
        List<String> args = new ArrayList<>();
        if (query.selectionArgs != null) {
            args.addAll(Arrays.asList(query.selectionArgs));
        }
        // A limit of 0 or more is ANDed onto the selection. For example, the default selection
        // with maxDuration 30000 becomes "(title != ? AND album != ?) AND duration <= ?", and
        // "30000" follows the two caller arguments. The parentheses keep an OR in the caller's
        // selection from binding to the duration test.
        if (query.maxDuration >= 0) {
            selection = (TextUtils.isEmpty(selection) ? "" : "(" + selection + ") AND ")
                + MediaStore.Audio.AudioColumns.DURATION + " <= ?";
            args.add(Long.toString(query.maxDuration));
        }
        // null lets the provider use its own default order.
        String sortOrder = TextUtils.isEmpty(query.sortBy) ? null : query.sortBy;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, PROJECTION, selection,
                args.toArray(new String[0]), sortOrder);
            // A null cursor adds nothing, and rows for which readFromCursor returns null are
            // skipped.
            while (cursor != null && cursor.moveToNext()) {
                AudioItem item = new AudioItem().readFromCursor(cursor, sourceType);
                if (item != null) {
                    items.add(item);
                }
            }
        } catch (SecurityException e) {
            // Without read permission the table adds nothing more; rows added before the exception
            // stay in items.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Closed in finally, so the cursor is released after an exception too.
                cursor.close();
            }
        }
    }

    @Override
    protected void onPostExecute(ArrayList<AudioItem> items) {
        for (RingtoneQueryCallback callback : callbacks) {
            // Every callback receives the same list instance.
            callback.onQueryFinished(items);
        }
    }
}
