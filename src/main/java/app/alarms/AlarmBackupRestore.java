package app.alarms;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.google.android.gms.common.api.internal.u1_2;
import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzahe;
import com.google.android.gms.internal.measurement.zzahn;
import com.google.android.gms.internal.measurement.zzahz;

import alarm.db.AbstractDao;
import alarm.db.AlarmDatabaseHelper;
import app.backup2.BackupHelper;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import duration.DurationCompanion;
import duration.DurationJvm;
import duration.DurationUnit;
import flags.Defaults;
import flags.Factory;
import model.ImportSource;
import model.NamedFlag;
import selrelin.PromoHelper;
import ranges.RangeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each instance carries a type code that selects what zza returns. The static members are
 * independent helpers for null checks, duration encoding and database restore.
 */
public final class AlarmBackupRestore implements Factory {

   public static u1_2 cachedCipher;
   public static final AlarmBackupRestore FLAG_SUPPLIER_5 = new AlarmBackupRestore(5);
   public static final AlarmBackupRestore FLAG_SUPPLIER_6 = new AlarmBackupRestore(6);
   public static final AlarmBackupRestore FLAG_SUPPLIER_7 = new AlarmBackupRestore(7);
   public static final AlarmBackupRestore FLAG_SUPPLIER_8 = new AlarmBackupRestore(8);
   public static final AlarmBackupRestore FLAG_SUPPLIER_9 = new AlarmBackupRestore(9);
   public final int type;

   public AlarmBackupRestore(int type) {
      this.type = type;
   }

   /**
    * The key is checked first, so when both key and value are null the message reports the null
    * key.
    */
   public static void checkEntryNotNull(Object key, Object value) {
      if(key == null) {
         String valueText = String.valueOf(value);
         StringBuilder builder = new StringBuilder(valueText.length() + 24);
         builder.append("null key in entry: null=");
         builder.append(valueText);
         throw new NullPointerException(builder.toString());
      } else if(value == null) {
         String keyText = String.valueOf(key);
         String message = com.google.android.gms.internal.measurement.b_2.d(keyText.length() + 26, "null value in entry: ", keyText, "=null");
         throw new NullPointerException(message);
      }
   }

   /**
    * Zero is accepted; only values below zero throw.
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

   // Millisecond durations are encoded with the lowest bit set
   public static final long durationOfMillis(long millis) {
      int companionState = DurationCompanion.initState;
      int jvmState = DurationJvm.initState;
      // Example: 5 ms becomes (5 << 1) + 1 = 11. The shift drops the top bit, so only values
      // within ±2^62 survive the encoding intact.
      return (millis << 1) + 1L;
   }

   // Nanosecond durations are encoded with the lowest bit cleared
   public static final long durationOfNanos(long nanos) {
      int companionState = DurationCompanion.initState;
      int jvmState = DurationJvm.initState;
      // Example: 3 ns becomes 6, and the low bit stays 0.
      return nanos << 1;
   }

   /**
    * A null current yields the item itself. An ArrayList is appended to in place and returned as
    * the same object. Any other value is wrapped with the item in a new two-element list.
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
    * Replaces the alarm database with the bytes read from the stream. It returns a message and a
    * success flag instead of throwing.
    */
   public static NamedFlag exportAlarmBackup(InputStream stream, String sourceName, ImportSource importSource, Context context) {
      DateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.getDefault());
      long currentTimeMillis = System.currentTimeMillis();
      // The timestamp has minute resolution, so two restores within the same minute get the same
      // file name.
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

      // The shared helper is closed and cleared so that no open handle remains on the file deleted
      // below.
      synchronized (AbstractDao.class) {
         SQLiteOpenHelper database = AbstractDao.database;
         if (database != null) {
            database.close();
            AbstractDao.database = null;
         }
      }

      // The database is deleted and rewritten in device-protected storage.
      Context storageContext = context.createDeviceProtectedStorageContext();
      int initialValue = AlarmDatabaseHelper.initialValue;
      storageContext.deleteDatabase("caynaxalarmclock");
      File databasePath = storageContext.getDatabasePath("caynaxalarmclock");
      if (stream != null) {
         // Both streams are closed on every path, including the stream passed in by the caller.
         try (InputStream input = stream; FileOutputStream output = new FileOutputStream(databasePath)) {
            byte[] buffer = new byte[8192];

            while(true) {
               int read = input.read(buffer);
               if (read <= 0) {
                  break;
               }
               output.write(buffer, 0, read);
            }

            // For this source the localized Google Drive label replaces sourceName in the message.
            if (importSource == ImportSource.APP_CACHE_GOOGLE_DRIVE) {
               String message = AppUtils.getLocalizedString(StringIds.restoreSucceeded, context) + " "
                       + AppUtils.getLocalizedString(StringIds.googleDrive, context);
               return new NamedFlag(message, true);
            }

            String message = AppUtils.getLocalizedString(StringIds.restoreSucceeded, context) + " " + sourceName;
            return new NamedFlag(message, true);
         } catch (IOException e) {
            e.printStackTrace();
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

   /**
    * Units up to seconds always fit in nanoseconds when the value is an int. Example: 2 s becomes
    * 2,000,000,000 ns, encoded as 4,000,000,000.
    */
   public static final long toDuration(int value, DurationUnit unit) {
      if (unit.compareTo(DurationUnit.SECONDS) <= 0) {
         return durationOfNanos(AppUtils.convertDuration(value, unit, DurationUnit.NANOSECONDS));
      }
      return longToDuration(value, unit);
   }

   public static final long longToDuration(long value, DurationUnit unit) {
      DurationUnit nanoseconds = DurationUnit.NANOSECONDS;
      // This bound is below 2^62, so a nanosecond count inside ±bound cannot overflow when shifted
      // left.
      long maxInUnit = AppUtils.convertDuration(4611686018426999999L, nanoseconds, unit);
      if (-maxInUnit <= value && value <= maxInUnit) {
         return durationOfNanos(AppUtils.convertDuration(value, unit, nanoseconds));
      }
      // Too large for nanosecond precision, fall back to milliseconds
      DurationUnit milliseconds = DurationUnit.MILLISECONDS;
      // TimeUnit.convert saturates at Long.MIN_VALUE/MAX_VALUE on overflow, and the result is then
      // passed through coerceMillis.
      return durationOfMillis(RangeUtils.coerceMillis(milliseconds.timeUnit.convert(value, unit.timeUnit)));
   }

   @Override
   public Object zza() {
      switch(this.type) {
      case 5: {
         // Reading this static field forces Defaults to be initialized before the value is
         // fetched.
         List entries = Defaults.entries;
         return zzahe.zzc();
      }
      case 6: {
         List entries = Defaults.entries;
         return zzags.zzG();
      }
      case 7: {
         List entries = Defaults.entries;
         return (int)zzags.zzd();
      }
      case 8: {
         List entries = Defaults.entries;
         return zzahn.zzc();
      }
      default: {
         boolean value = zzahz.zza();
         return new Boolean(value);
      }
      }
   }
}
