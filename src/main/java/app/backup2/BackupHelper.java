/*
 * Writes backups of the app's SQLite database: createOutputStream opens a destination file in the
 * backup or restore-copy folder, and runBackup passes its stream to copyDatabaseTo, which
 * checkpoints the write-ahead log and copies the raw database bytes, then turns the outcome into a
 * localized message with a success flag. On API 29 and later the file is created through
 * MediaStore under a relative path built from Environment.DIRECTORY_DOCUMENTS; earlier versions
 * use the app's external files directory. createOutputStream has to run before runBackup, since
 * the BackupTarget it returns carries both the open stream and the folder shown in the message.
 */
package app.backup2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import alarm.db.AlarmDao;
import backup.BackupTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import app.log.AppLog;
import app.log2.Logger2;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import util.FileUtils;
import model.NamedFlag;

public final class BackupHelper {
    public static final String restoreDir;
    public static final String backupDir;

    static {
        StringBuilder a = new StringBuilder("Drabedex");
        String sep = File.separator;
        a.append(sep);
        a.append("AlarmClock");
        a.append(sep);
        a.append("Backup");
        // FileUtils.buildPath joins DIRECTORY_DOCUMENTS, the separator and
        // Drabedex/AlarmClock/Backup; the result is used as a MediaStore relative path, not an
        // absolute file path.
        backupDir = FileUtils.buildPath(new StringBuilder(), Environment.DIRECTORY_DOCUMENTS, sep, a.toString());


        StringBuilder b = new StringBuilder("Drabedex");
        b.append(sep);
        b.append("AlarmClock");
        b.append(sep);
        b.append("RestoreCopy");
        // Same layout as backupDir, ending in RestoreCopy instead of Backup.
        restoreDir = FileUtils.buildPath(new StringBuilder(), Environment.DIRECTORY_DOCUMENTS, sep, b.toString());
    }

    public static void copyDatabaseTo(FileOutputStream out, Context context) throws IOException {
        String DATABASE_NAME = "caynaxalarmclock";
        // The database file is looked up in device-protected storage rather than the default
        // credential-protected storage.
        Context _context = context.createDeviceProtectedStorageContext();
        File inputFile = _context.getDatabasePath(DATABASE_NAME);
        // Write-ahead logging is on: recent changes are in the -wal file until a checkpoint writes
        // them into the main file, which alone is copied.
        Cursor checkpoint = new AlarmDao(context).rawQuery2("PRAGMA wal_checkpoint(FULL)", null);
        checkpoint.moveToFirst();
        checkpoint.close();

        byte[] buffer = new byte[8192];

        // the database input stream is closed first, then the output stream
        try (FileOutputStream output = out;
             InputStream input = new FileInputStream(inputFile)) {
            int len = 0;
            // read returns -1 at end of stream; the > 0 test also stops on a zero-length read.
            while ((len = input.read(buffer, 0, buffer.length)) > 0) {
                output.write(buffer, 0, len);
            }
            output.flush();
        }
    }

    public static BackupTarget createOutputStream(Context context, String filename) throws FileNotFoundException {
        File backupFolder;

        BackupTarget result = new BackupTarget();

        if (Build.VERSION.SDK_INT >= 29) {
            ContentResolver resolver = context.getContentResolver();

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream");
            // Names starting with the restore prefix go to the RestoreCopy folder and all others
            // to Backup; the same test picks result.path below.
            if (filename.startsWith("cac_-_alarms_restore_backup")) {
                contentValues.put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        restoreDir);
            } else {
                contentValues.put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        backupDir);
            }

            // If insert returns null, requireNonNull throws a NullPointerException, which is
            // unchecked and leaves this method.
            Uri imageUri = resolver.insert(
                    MediaStore.Files.getContentUri("external"),
                    contentValues);

            if (filename.startsWith("cac_-_alarms_restore_backup")) {
                result.path = restoreDir;
            } else {
                result.path = backupDir;
            }

            result.stream = (FileOutputStream) resolver.openOutputStream(Objects.requireNonNull(imageUri));

            return result;

        } else {

            if (filename.startsWith("cac_-_alarms_restore_backup")) {
                backupFolder = new File(context.getExternalFilesDir(null), "RestoreCopy");
            } else {
                backupFolder = new File(context.getExternalFilesDir(null), "Backup");
            }

            // If the folder still cannot be created, the FileOutputStream constructor below throws
            // FileNotFoundException.
            if (!backupFolder.exists()) {
                backupFolder.mkdirs();
            }

            File backupFile = new File(backupFolder.getPath() + File.separator + filename);

            // On older versions path is an absolute folder path, while on API 29 and later it is
            // the relative MediaStore path.
            result.path = backupFolder.getPath();
            result.stream = new FileOutputStream(backupFile);
            return result;
        }
    }

    public static String getCachePath(Context context, String filename) {
        // Cache-dir location used by BackupImportTask for the database copy it restores from
        // Drive.
        return context.getCacheDir().getAbsolutePath() + File.separator + filename;
    }

    public static NamedFlag runBackup(BackupTarget backup, Context context) {
        NamedFlag result;

        try {
            // Any exception, including from the cast, is caught and reported as failure; the same
            // localized string is logged when logging is enabled and returned as the label.
            copyDatabaseTo((FileOutputStream) backup.stream, context);
            result = new NamedFlag(AppUtils.getLocalizedString(StringIds.jacrqcWgedBuibrnUeTo, context) + " " + backup.path, true);
        } catch (Exception e) {
            if (Logger2.isLoggingEnabled(context)) {
                AppLog.logError(AppUtils.getLocalizedString(StringIds.ngtCsemfNnpBgtxeySgtxsoif, context), e);
            }
            result = new NamedFlag(AppUtils.getLocalizedString(StringIds.ngtCsemfNnpBgtxeySgtxsoif, context), false);
        }

        return result;
    }
}
