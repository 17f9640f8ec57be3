/*
 * Reads and writes profiles as AlarmSettings objects, using the shared helper from AbstractDao.
 * toContentValues turns a profile into a row for inserting or updating. The read methods turn
 * cursor rows back into objects with AlarmSettings.fromCursor. Lookups by id fall back to the
 * default profile, the row whose settings_flag has bit 2048 set. getDefaultProfile throws
 * DataException when no such row exists.
 */
package alarm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alarm.AlarmColumns;
import alarm.AlarmSettings;
import alarm.DataException;
import app.res.ids.StringIds;
import app.utils.AppUtils;

public final class ProfileDao extends AbstractDao {

    /**
     * Leaves out _id, so an insert gets a new id and an update keeps the row's id. dismiss_volume
     * is always written as 0.
     */
    public static ContentValues toContentValues(AlarmSettings alarm){
        ContentValues values = new ContentValues();
        values.put("name", alarm.name);
        values.put("ringtone", alarm.ringtone);
        values.put("volume", alarm.volume);
        values.put("dismiss_volume", 0);
        values.put("flag", alarm.flags);
        values.put("settings_flag", alarm.settingsFlag.value);
        values.put("snooze_length", alarm.snoozeLength);
        values.put("snooze_count", alarm.snoozeCount);
        values.put("length", alarm.length);
        values.put("start_volume", alarm.startVolume);
        values.put("increasing_time", alarm.increasingTime);

        return values;
    }

    public ProfileDao(Context context){
        super(context);
    }

    public final AlarmSettings getProfile(long id) throws SQLException, DataException{
        // -2 stands for the default profile
        if(id == -2L)
            return getDefaultProfile();
        String selection = "_id=?";
        String arguments[] = {Long.toString(id)};
        // The query asks for distinct rows, and the try closes the cursor on every path, including
        // the early returns.
        try(Cursor cursor = getDatabase().getReadableDatabase()
                .query(true, "profiles", AlarmColumns.COLUMNS, selection, arguments, null, null, null, null)){
            if(cursor.moveToFirst()){
                AlarmSettings result = AlarmSettings.fromCursor(cursor);
                return result;
            }
            else{
                //there's no such profile, so return the default one
                return getDefaultProfile();
            }
        }
    }

    /**
     * Returns profiles sorted by name. The list is empty when the cursor is null or has no rows,
     * and the cursor is closed in finally.
     */
    public final ArrayList<AlarmSettings> getAllProfiles(){
        Cursor cursor = query2("profiles", AlarmColumns.COLUMNS, null, null, "name");
        ArrayList<AlarmSettings> result = new ArrayList<>();
        if(cursor == null)
            return result;
        try{
            if(cursor.moveToFirst()){
                do{
                    AlarmSettings alarm = AlarmSettings.fromCursor(cursor);
                    result.add(alarm);
                }
                while(cursor.moveToNext());
            }
        }finally {
            cursor.close();
        }
        return result;
    }

    public final AlarmSettings getDefaultProfile() throws SQLException, DataException{
        // Picks the first row whose settings_flag has bit 2048 set. For example, a value of 2049
        // matches and 1 does not.
        try( Cursor cursor = getDatabase().getReadableDatabase()
                .query(true, "profiles", AlarmColumns.COLUMNS, "settings_flag & 2048 = 2048", null, null, null, null, null)){
            if (cursor.moveToFirst()) {
                AlarmSettings result = AlarmSettings.fromCursor(cursor);
                return result;
            } else {
                String msg = AppUtils.getLocalizedString(StringIds.ngt_xrftrIoNuAykabPrspjnrWennPeyexfehIe, context);
                throw new DataException(msg);
            }
        }
    }

    /**
     * Groups alarm messages by profile id and joins them with a comma. Rows with profile -1 are
     * skipped. The query sorts by profile, so a change of id ends a group. For example, the rows
     * (Wake,3), (Gym,3), (Nap,7) give 3 → "Wake, Gym" and 7 → "Nap". An empty message so far is
     * replaced by the next one instead of being joined.
     */
    public final HashMap<Long, String> getAlarmMessagesByProfile(){
        HashMap<Long, String> result = new HashMap<>();
        String query = "SELECT message, profile FROM alarms WHERE profile <> ? ORDER BY profile";
        String[] selectionArgs = {"-1"};
        String msg;
        long id = -1;

        try(Cursor cursor = rawQuery2(query, selectionArgs)){

            if(cursor.moveToFirst()){
                id = cursor.getLong(1);
                long current = id;
                msg = null;

                do{
                    current = cursor.getLong(1);

                    if(current == id){
                        if(TextUtils.isEmpty(msg))
                            msg = cursor.getString(0);
                        else
                            msg += ", "+cursor.getString(0);
                    }else{
                        result.put(id, msg);
                        id = current;
                        msg = cursor.getString(0);
                    }
                }while(cursor.moveToNext());

                // This stores the last group, because the loop only stores a group when the id
                // changes.
                result.put(id, msg);
            }
        }
        return result;
    }


    public final boolean isProfileNameAvailable(String name){
        String query = "SELECT * FROM profiles WHERE name = ?";
        String[] selectionArgs = {name};

        try(Cursor cursor = rawQuery2(query, selectionArgs)){
            // A name is available only when no profile row has exactly that name.
            return !cursor.moveToFirst();
        }
    }

    /**
     * Replaces every column that toContentValues writes in the row whose _id equals profile.id. If
     * no row matches, nothing changes and no error is raised.
     */
    public final void updateProfile(AlarmSettings profile) throws DataException{
        if(profile == null){
            String msg = AppUtils.getLocalizedString(StringIds.ngt_gyvnqmpUvundnAnavwPtbeefkEzzcnDejsokghkh, context);
            throw new DataException(msg);
        }

        ContentValues values = toContentValues(profile);
        String where = "_id="+profile.id;

        getDatabase().getWritableDatabase().update("profiles", values, where, null);
    }
}
