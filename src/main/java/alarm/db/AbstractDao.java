/*
 * Gives the database access classes an application-level Context and one shared helper, created on
 * first use by getDatabase. query2 and rawQuery2 are shortcuts that read through that helper.
 */
package alarm.db;

import android.content.Context;
import android.database.Cursor;

import com.drabedex.alarmclock.application.AlarmClockApplication;

public abstract class AbstractDao {
    public final Context context;

    public static AlarmDatabaseHelper database;

    public AbstractDao(Context context) {
        Context applicationContext;

        try {
            if(context != null)
                applicationContext = context.getApplicationContext();
            else
                applicationContext = null;
        } catch (Exception ignored) {
            applicationContext = null;
        }

        // If no context was passed, or getApplicationContext threw, the application instance is
        // used instead, so callers may pass null.
        this.context = applicationContext == null ? AlarmClockApplication.instance : applicationContext;
    }

    public static synchronized AlarmDatabaseHelper getDatabase() {
        if(database == null) {
            // The helper is built once, and the method lock stops two threads from each building
            // one. The device-protected storage context lets the file open before the user unlocks
            // the device. Version 15 makes the helper run onUpgrade on older files.
            database = new AlarmDatabaseHelper(AlarmClockApplication.instance.createDeviceProtectedStorageContext(), "caynaxalarmclock", null, 15);
        }
        return database;
    }

    /**
     * Both shortcuts return an open cursor, and the caller must close it.
     */
    public final Cursor query2(String table, String[] columns, String selection, String[] selectionArgs, String orderBy){
        return getDatabase().getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public final Cursor rawQuery2(String query, String[] selectionArgs){
        return getDatabase().getReadableDatabase().rawQuery(query, selectionArgs);
    }
}
