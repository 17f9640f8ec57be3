/*
 * Restores the alarm database from a caller-supplied stream and reports the result as a NamedFlag
 * that holds a localized message and a success flag. Before the restore it writes a timestamped
 * copy of the current database through BackupHelper. It then closes and clears the shared DAO
 * connection in AbstractDao.database under the AbstractDao class lock, and only after that deletes
 * and rewrites the database file. Later DAO users therefore cannot rely on the old helper. The
 * other static members are standalone helpers: an argument check, a value accumulator and a
 * launcher for the app's system settings page.
 */
package app.alarms;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.google.android.gms.common.api.internal.u1_2;

import alarm.db.AbstractDao;
import alarm.db.AlarmDatabaseHelper;
import app.backup2.BackupHelper;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import model.ImportSource;
import model.NamedFlag;
import selrelin.PromoHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Restores the alarm database from a backup and opens the app's system settings; cachedCipher
 * holds the string cipher that AppServices creates. The static members are independent helpers.
 */
public final class AlarmBackupRestore {

   public static u1_2 cachedCipher;
   public final int type;

   public AlarmBackupRestore(int type) {
      this.type = type;
   }

   /**
    * Throws IllegalArgumentException naming the argument: value -3 with name "count" gives "count
    * cannot be negative but was: -3". Zero passes.
    */
   public static void checkNotNegative(int value, String name) {
      if(value < 0) {
         StringBuilder builder = new StringBuilder(name.length() + 40);
         builder.append(name);
         builder.append(" cannot be negative but was: ");
         builder.append(value);
         throw new IllegalArgumentException(builder.toString());
      }
   }

   /**
    * Accumulates items in one slot and only allocates a list once there are two items. Null plus A
    * returns A. A plus B returns a new list [A, B] with capacity 4. That list plus C appends C in
    * place and returns the same list. A current value that is already an ArrayList is appended to
    * in the same way.
    */
   public static final Object appendOrWrap(Object current, Object item) {
      if(current == null) {
         return item;
      } else if(current instanceof ArrayList) {
         ((ArrayList)current).add(item);
         return current;
      } else {
         ArrayList list = new ArrayList<>(4);
         list.add(current);
         list.add(item);
         return list;
      }
   }

   /**
    * Despite the name, this replaces the live database with the stream's bytes, and the returned
    * flag is true only when the copy finishes. A null stream still makes the safety copy and
    * closes the DAO connection, then fails without deleting or writing the database file.
    */
   public static NamedFlag exportAlarmBackup(InputStream stream, String sourceName, ImportSource importSource, Context context) {
      DateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.getDefault());
      long currentTimeMillis = System.currentTimeMillis();
      String fileName = "cac_-_alarms_restore_backup_(150700)_" + format.format(new Date(currentTimeMillis)) + ".dat";

      // Keep a copy of the current database before it is replaced
      try {
         FileOutputStream backupStream = (FileOutputStream)BackupHelper.createOutputStream(context, fileName).stream;
         BackupHelper.copyDatabaseTo(backupStream, context);
      } catch (IOException e) {
         StringBuilder builder = new StringBuilder();
         String message = PromoHelper.buildMessage(StringIds.restoreFailed, context, builder, " ", fileName);
         return new NamedFlag(message, false);
      }

      // Closing under the same lock the DAO layer synchronizes on keeps the file from being
      // replaced while the helper is in use. Nulling the field means no caller reaches the closed
      // helper through it.
      synchronized (AbstractDao.class) {
         SQLiteOpenHelper database = AbstractDao.database;
         if (database != null) {
            database.close();
            AbstractDao.database = null;
         }
      }

      // The database lives in device-protected storage, so the delete and the target path must
      // both come from that context.
      Context storageContext = context.createDeviceProtectedStorageContext();
      int initialValue = AlarmDatabaseHelper.initialValue;
      if (stream != null) storageContext.deleteDatabase("caynaxalarmclock");
      File databasePath = storageContext.getDatabasePath("caynaxalarmclock");
      if (stream != null) {
         // Try-with-resources closes both streams whether the copy succeeds or fails, so the
         // caller's stream is consumed and closed here.
         try (InputStream input = stream; FileOutputStream output = new FileOutputStream(databasePath)) {
            byte[] buffer = new byte[8192];

            while(true) {
               int read = input.read(buffer);
               // read returns -1 at end of stream, which ends the copy loop.
               if (read <= 0) {
                  break;
               }
               output.write(buffer, 0, read);
            }

            // For Drive restores, the message names the source with the localized service name
            // instead of sourceName.
            if (importSource == ImportSource.APP_CACHE_GOOGLE_DRIVE) {
               String message = AppUtils.getLocalizedString(StringIds.restoreSucceeded, context) + " "
                       + AppUtils.getLocalizedString(StringIds.googleDrive, context);
               return new NamedFlag(message, true);
            }

            String message = AppUtils.getLocalizedString(StringIds.restoreSucceeded, context) + " " + sourceName;
            return new NamedFlag(message, true);
         } catch (IOException e) {
            e.printStackTrace();
            // The failure message adds the exception's localized text on a new line after the
            // source name.
            StringBuilder builder = new StringBuilder();
            builder.append(AppUtils.getLocalizedString(StringIds.restoreFailed, context));
            builder.append(" ");
            builder.append(sourceName);
            builder.append("\n");
            builder.append(e.getLocalizedMessage());
            String message = builder.toString();

            return new NamedFlag(message, false);
         }
      } else {
         StringBuilder builder = new StringBuilder();

         String message = PromoHelper.buildMessage(StringIds.restoreFailed, context, builder, " ", sourceName);

         return new NamedFlag(message, false);
      }
   }

   public static void openAppSettings(Context context) {
      Intent intent = new Intent();
      intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      intent.setData(Uri.parse("package:" + context.getPackageName()));
      context.startActivity(intent);
   }
}
