/*
 * Describes one audio file for the sound picker and turns URIs handed out by Android into
 * file-system paths. getPathFromUri dispatches on scheme and document authority. For
 * MediaStore-backed cases it calls queryDataPath, which reads the DATA column and turns failures
 * into MediaPathException or its storage-permission subclass. readFromCursor fills an instance
 * from a MediaStore row, caching column indexes in static fields shared by all instances.
 * getDefaultAlarm builds an entry for the system default alarm tone.
 */
package media.ringtone;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.alarms.PermissionMessages;
import app.alarm.prefs.DateTimeUtils;


import java.io.File;
import util.FileUtils;

public final class AudioItem {
    public MediaSourceType sourceType;
    public String path;
    public String title;
    public String artist;
    public String album;
    public long mediaId;
    public String duration;
    public String mimeType;

    /**
     * Cached across calls, with -1 meaning not yet found; they follow the first cursor read, so
     * later cursors must keep the same column layout.
     */
    public static int idColumn = -1, dataColumn = -1, titleColumn = -1, artistColumn = -1, albumColumn = -1, durationColumn = -1, mimeColumn = -1;

    /**
     * Returns the DATA column of the first matching row and closes the cursor on every path; the
     * "Couldn't read file path" exception thrown inside the try is caught below and wrapped in a
     * second MediaPathException.
     */
    public static String queryDataPath(Context context, Uri sourceUri, String selection, String[] selectionArgs) throws MediaPathException {
        String path;
        String[] proj = { MediaStore.Audio.Media.DATA };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(sourceUri, proj, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            } else {
                throw new MediaPathException("Couldn't read file path");
            }
        } catch (SecurityException e) {
            String message = e.getMessage();
            // A SecurityException naming the storage permission becomes
            // MissingStoragePermissionException, and any other is rethrown as is; neither reaches
            // the Exception clause, since sibling catch clauses don't cover each other.
            if (!TextUtils.isEmpty(message) && message.contains(PermissionMessages.getStoragePermission()))
                throw new MissingStoragePermissionException(e);
            else
                throw e;
        }
        catch (Exception e) {
            throw new MediaPathException(e);
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return path;
    }

    /**
     * The path holds the same CODE_default_alarm marker that AlarmSongConfig uses as its default
     * song type; duration stays null if reading the default alarm URI fails.
     */
    public static AudioItem getDefaultAlarm(FragmentActivity activity, String name) {
        AudioItem empty = new AudioItem();
        empty.path = "CODE_default_alarm";
        empty.title = name;
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        empty.mediaId = -2L;
        empty.sourceType = MediaSourceType.INTERNAL;
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(activity, uri);
            empty.duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ignored) {}
        finally {
            try {
                // Release sits in its own try so a failure here cannot escape the method.
                metaRetriever.release();
            } catch (Exception ignored) {}
        }
        return empty;
    }

    public static String getPathFromUri(FragmentActivity context, Uri uri) throws MediaPathException {
        // Decodes percent-escapes, like the getPath used for the file scheme below.
        if(uri.toString().startsWith("file:///")) {
            return uri.getPath();
        }

        String path;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids that already contain an emulated-storage path are returned unchanged.
            if (docId.contains("/storage/emulated/")) {
                return docId;
            }

            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Ids have the form volume:relative; for example, primary:Music/a.mp3 becomes the
                // external storage directory plus /Music/a.mp3.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                } else {
                    // For another volume, the second app files dir is cut before /Android/data to
                    // get that volume's root; with fewer than two dirs, the path is built as
                    // /storage/volume/relative.
                    File[] dirs = context.getExternalFilesDirs(null);
                    if (dirs.length >= 2) {
                        String rootPath = dirs[1].getAbsolutePath();
                        path = FileUtils.builderOf(rootPath.substring(0, rootPath.indexOf("/Android/data"))).append("/").append(split[1]).toString();
                    } else {
                        path = "/storage/" + split[0] + "/" + split[1];
                    }
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String id = DocumentsContract.getDocumentId(uri);
                if(id != null && id.startsWith("raw:/")) {
                    path = Uri.parse(id).getPath();
                } else {
                    // An id prefixed msf: uses the number after the colon; otherwise the whole id
                    // must be numeric, or Long.valueOf throws NumberFormatException rather than
                    // MediaPathException.
                    Long tempId;
                    if(id != null && id.startsWith("msf:")) {
                        tempId = Long.valueOf(id.split(":")[1]);
                    } else {
                        tempId = Long.valueOf(id);
                    }
                    Uri anotherUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), tempId);
                    path = queryDataPath(context, anotherUri, null, null);
                }
            } else if("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Ids look like type:id; a type other than image, video or audio leaves contentUri
                // null, and whatever the query then throws is wrapped as MediaPathException.
                String[] split = docId.split(":");
                String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                String selection = "_id=?";
                String[] selectionArgs = new String[] {split[1]};
                path = queryDataPath(context, contentUri, selection, selectionArgs);

            } else {
                throw new MediaPathException("Couldn't get path for URI: " + uri.toString());
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For this authority, the last path segment is taken as the path without any query.
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority()))
                path = uri.getLastPathSegment();
            else
                path = queryDataPath(context, uri,null, null);
            
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        } else {
            throw new MediaPathException("Couldn't get path for URI: " + uri.toString());
        }
        return path;
    }

    /**
     * Plain prefix test against the external storage root; null or empty input gives false.
     */
    public static boolean isOnExternalStorage(String soundConfigPath) {
        if(TextUtils.isEmpty(soundConfigPath)) {
            return false;
        }

        String storagePath = DateTimeUtils.findExternalStorage().getAbsolutePath();
        if(soundConfigPath.startsWith(storagePath)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Indexes are looked up again whenever any is -1, and a column missing from the cursor keeps
     * it -1, so the lookup repeats on every call. An unreadable id returns null. Other failed
     * reads keep the field's previous value. On success it returns this.
     */
    public final AudioItem readFromCursor(Cursor cursor, MediaSourceType sourceType) {
        if (idColumn == -1 || dataColumn == -1 || titleColumn == -1 || artistColumn == -1 || albumColumn == -1 || durationColumn == -1 || mimeColumn == -1) {
            idColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID);
            dataColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
            titleColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
            artistColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
            albumColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
            durationColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
            mimeColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.MIME_TYPE);
        }

        try {
            mediaId = cursor.getLong(idColumn);
        } catch (Exception ignored) {
            return null;
        }

        try {
            title = cursor.getString(titleColumn);
        } catch (Exception ignored) {}

        try {
            album = cursor.getString(albumColumn);
        } catch (Exception ignored) {}

        try {
            artist = cursor.getString(artistColumn);
        } catch (Exception ignored) {}

        try {
            duration = cursor.getString(durationColumn);
        } catch (Exception ignored) {}

        try {
            this.path = cursor.getString(dataColumn);
        } catch (Exception ignored) {}

        try {
            mimeType = cursor.getString(mimeColumn);
        } catch (Exception ignored) {}

        this.sourceType = sourceType;
        return this;
    }


    /**
     * Null or MediaStore's unknown-string marker both give an empty title.
     */
    public final String getDisplayTitle() {
        if (title == null || MediaStore.UNKNOWN_STRING.equals(title)) {
            return "";
        } else {
            return title;
        }
    }
}
