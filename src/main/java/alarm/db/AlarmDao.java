/*
 * Maps alarm objects to and from rows of the "alarms" table. Writes go through toContentValues.
 * Reads build SQL from type filters and bit tests on the flag column, and each row becomes an
 * alarm through AlarmFactory, which is keyed by the type in column 1. The list queries end in
 * readAlarms, which drains and closes the cursor. The batch methods load alarms, let them change
 * state (onUpdate, loadSettings, onCancel) and write each one back through updateAlarm, keyed by
 * rowId. Type -2 means every type in getAllAlarms and getAlarmsCount, and 71 means type 7 with
 * repeat -100.
 */
package alarm.db;

import util.LongListUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import app.alarm2.AlarmException;
import app.alarm2.AlarmFactory;
import app.alarm2.AlarmIndex;
import app.log.AppLog;
import app.log2.Logger2;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.alarm.WorkDaysAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alarm.AlarmSettings;

public final class AlarmDao extends AbstractDao
{
    /**
     * Unlike toContentValues, this does not fill disabler_data_v2 or occurrences_cache, and stores
     * skipped_alarm_time as 0 (a new database declares it NOT NULL without a default). Like it, it
     * always stores dismiss_volume as 0.
     */
    @Deprecated
    public static ContentValues buildValues(final int type,
                                            final int hour,
                                            final int minutes,
                                            final int days,
                                            final String message,
                                            final int volume,
                                            final long time,
                                            final int length,
                                            final int repeat,
                                            final String ringtone,
                                            final int snoozeLength,
                                            final long snoozeTime,
                                            final int snoozeCount,
                                            final int snoozeCountLeft,
                                            final long flag,
                                            final int disabler,
                                            final byte[] disablerData,
                                            final byte[] data,
                                            final int startVolume,
                                            final int increasingTime,
                                            final String skipDays,
                                            final String ringtoneName,
                                            final long profile,
                                            final String gps,
                                            final String dataV2)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put( "type", type );
        initialValues.put( "hour", hour );
        initialValues.put( "minutes", minutes );
        initialValues.put( "days", days );
        initialValues.put( "message", message );
        initialValues.put( "volume", volume );
        initialValues.put( "time", time );
        initialValues.put( "length", length );
        initialValues.put( "repeat", repeat );
        initialValues.put( "ringtone", ringtone );
        initialValues.put( "snooze_length", snoozeLength );
        initialValues.put( "snooze_time", snoozeTime );
        initialValues.put( "snooze_count", snoozeCount );
        initialValues.put( "snooze_count_left", snoozeCountLeft );
        initialValues.put( "flag", flag );
        initialValues.put( "disabler", disabler );
        // A null byte array gives a stored length of 0; data_length below follows the same rule.
        initialValues.put( "disabler_length", (disablerData != null ? disablerData.length : 0) );
        initialValues.put( "disabler_data", disablerData );
        initialValues.put( "data_length", (data != null ? data.length : 0) );
        initialValues.put( "data", data );
        initialValues.put( "start_volume", startVolume );
        initialValues.put( "increasing_time", increasingTime );
        initialValues.put( "dismiss_volume", 0 );
        initialValues.put( "skip_days", skipDays );
        initialValues.put( "ringtone_name", ringtoneName );
        initialValues.put( "profile", profile );
        initialValues.put( "gps", gps );
        initialValues.put( "data_v2", dataV2 );
        initialValues.put( "skipped_alarm_time", 0 );
        return initialValues;
    }

    /**
     * Serves both createAlarm and updateAlarm. _id is never put, so an update keeps the row key
     * given by its where clause. Several columns hold fields whose names differ from the column
     * names, so the pairings below are the only record of which field each column stores.
     */
    public static ContentValues toContentValues(BaseAlarm alarm)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put( "type", alarm.type );
        initialValues.put( "hour", alarm.hour );
        initialValues.put( "minutes", alarm.minute );
        // The weekdays are stored as a single integer mask, not as separate columns.
        initialValues.put( "days", alarm.weekDays.daysMask );
        initialValues.put( "message", alarm.description );
        initialValues.put( "volume", alarm.maxVolume );
        initialValues.put( "time", alarm.time );
        initialValues.put( "length", alarm.alarmLength );
        initialValues.put( "repeat", alarm.intervalData );
        initialValues.put( "ringtone", alarm.code );
        initialValues.put( "snooze_length", alarm.snoozeLength );
        initialValues.put( "snooze_time", alarm.snoozeTime );
        initialValues.put( "snooze_count", alarm.repeatCount );
        initialValues.put( "snooze_count_left", alarm.retryCount );
        initialValues.put( "flag", alarm.extraFlags );
        initialValues.put( "disabler", alarm.subType );

        // deprecatedData and secondaryData are stored with their byte counts, and a null array
        // gives a count of 0.
        byte[] disablerData = alarm.deprecatedData;
        initialValues.put( "disabler_length", (disablerData != null ? disablerData.length : 0) );
        initialValues.put( "disabler_data", alarm.deprecatedData );

        byte[] data = alarm.secondaryData;
        initialValues.put( "data_length", (data != null ? data.length : 0) );
        initialValues.put( "data", alarm.secondaryData );

        initialValues.put( "start_volume", alarm.getVolume() );
        initialValues.put( "increasing_time", alarm.getVolumeRaiseTime() );
        initialValues.put( "dismiss_volume", 0 );
        // skip_days holds the alarm's time list flattened into one string by LongListUtils.join.
        initialValues.put( "skip_days", LongListUtils.join( alarm.getAlarmTimes() ) );
        initialValues.put( "ringtone_name", alarm.note );
        initialValues.put( "profile", alarm.soundId );
        initialValues.put( "gps", alarm.getLocationString() );
        initialValues.put( "data_v2", alarm.getTag() );
        initialValues.put( "disabler_data_v2", alarm.extraInfo );
        // skipped_alarm_time carries createTime; updateMissedAlarmsTime sets createTime to time
        // just before saving.
        initialValues.put( "skipped_alarm_time", alarm.createTime );

        // occurrences_cache becomes a JSON object with one array per extraLists key, e.g. key "a"
        // with values 5 and 9 gives {"a":[5,9]}; an empty map gives {}.
        JSONObject object = new JSONObject();

        try
        {
            for( Map.Entry<String, ArrayList<Long>> stringListEntry : alarm.extraLists.entrySet() )
            {
                JSONArray FieldArray = new JSONArray();
                for( Long timeField : stringListEntry.getValue() )
                {
                    FieldArray.put( timeField );
                }
                object.put( stringListEntry.getKey(), FieldArray );
            }
        }
        catch( JSONException e )
        {
            // A failed put ends the loop, but the entries already added are still written, because
            // toString runs after the catch.
            e.printStackTrace();
        }
        initialValues.put( "occurrences_cache", object.toString() );
        return initialValues;
    }

    public AlarmDao(Context context)
    {
        super( context );
    }

    /**
     * A null alarm inserts nothing; it is only logged when the context is ready, after the
     * logger's line limit is raised to 1500. The insert's return value (the new row id, or -1 on
     * failure) is discarded, so the caller does not get the id from this method.
     */
    public final void createAlarm(BaseAlarm alarm)
    {
        if( alarm == null )
        {
            if( AppLog.isContextReady( context ) )
            {
                Logger2.getInstance().maxLines = 1500;
                Logger2.getInstance().log( "W002: Creating null alarm." );
            }
        }
        else
        {
            ContentValues initialValues = toContentValues( alarm );
            getDatabase().getWritableDatabase().insert( "alarms", null, initialValues );
        }
    }

    /**
     * Returns true only when a row with that _id was removed. The id is a long, so concatenating
     * it yields plain digits.
     */
    public final boolean deleteAlarm(long id)
    {
        String where = "_id=" + id;
        return getDatabase().getWritableDatabase().delete( "alarms", where, null ) > 0;
    }

    /**
     * Queries with the full column list, so column 1 is the type that AlarmFactory uses to pick
     * the class. Returns null when no row matches. An AlarmException from the factory is rethrown
     * as an unchecked exception, and the cursor is closed on every path. loadCache is passed
     * straight through to the factory.
     */
    public final BaseAlarm getAlarm(boolean loadCache, long alarmId)
        throws SQLException
    {
        final Context context = this.context;

        if( AppLog.isContextReady( context ) )
        {
            AppLog.logInfo( "getAlarm()" );
        }

        Cursor mCursor;
        String[] selectionArgs = new String[]{Long.toString( alarmId )};

        mCursor = getDatabase().getReadableDatabase().query( true, "alarms", AlarmColumns.columns, "_id=?", selectionArgs, null, null, null, null );
        try
        {
            BaseAlarm alarm = null;
            if( mCursor.moveToFirst() )
            {
                try
                {
                    alarm = AlarmFactory.createAlarmFromCursor( mCursor.getInt( 1 ), mCursor, loadCache, context );
                }
                catch( AlarmException e )
                {
                    throw new RuntimeException( e );
                }
            }
            return alarm;
        }
        finally
        {
            mCursor.close();
        }
    }

    /**
     * Returns 0 when the cursor is null or has no row. For example, type 3 runs COUNT(*) with
     * "type = ?" and the arguments {"3"}.
     */
    public final int getAlarmsCount(int type)
    {
        String[] selectionArgs;
        String where;

        // -2 counts all alarms, 71 counts type 7 alarms with repeat -100
        switch( type )
        {
            case -2:
                where = null;
                selectionArgs = null;
                break;
            case 71:
                selectionArgs = new String[]{Integer.toString( 7 ), Integer.toString( -100 )};
                where = "(type = ? AND repeat = ? )";
                break;
            default:
                selectionArgs = new String[]{Integer.toString( type )};
                where = "type = ?";
                break;
        }

        Cursor mCursor = query2( "alarms", new String[]{"COUNT(*)"}, where, selectionArgs, null );
        try
        {
            if( mCursor != null && mCursor.moveToFirst() )
            {
                return mCursor.getInt( 0 );
            }
            return 0;
        }
        finally
        {
            if( mCursor != null )
            {
                mCursor.close();
            }
        }
    }

    /**
     * A null cursor yields an empty list. Rows that the factory rejects with an AlarmException are
     * logged and skipped, so the list can be shorter than the row count. The cursor is closed even
     * if a runtime exception escapes, so callers must not reuse it.
     */
    public final ArrayList<BaseAlarm> readAlarms(Cursor alarmsList)
    {
        ArrayList<BaseAlarm> alarms = new ArrayList<>();

        if( alarmsList == null )
            return alarms;

        try
        {
            if( alarmsList.moveToFirst() )
            {
                BaseAlarm ma;
                do
                {
                    try
                    {
                        // Always builds with loadCache false; only getAlarm can ask for the cache.
                        ma = AlarmFactory.createAlarmFromCursor( alarmsList.getInt( 1 ), alarmsList, false, context );
                        alarms.add( ma );
                    }
                    catch( AlarmException e )
                    {
                        e.printStackTrace();
                    }

                }
                while( alarmsList.moveToNext() );
            }
        }
        finally
        {
            alarmsList.close();
        }
        return alarms;
    }

    /**
     * Every row, unfiltered, with a null order passed to query2.
     */
    public final ArrayList<BaseAlarm> getAlarms()
    {
        return readAlarms( query2( "alarms", AlarmColumns.columns, null, null, null ) );
    }

    /**
     * Results are sorted by the time column. 71 is mapped as in getAlarmsCount, but -2 has no
     * special case here and is matched literally as type -2.
     */
    public final ArrayList<BaseAlarm> getAlarmsByType(int alarmType)
    {
        String[] itemsasc = AlarmColumns.columns;

        if( alarmType == 71 )
        {
            String[] valuesasc = new String[]{Integer.toString( 7 ), Integer.toString( -100 )};
            return readAlarms( query2( "alarms", itemsasc, "(type = ? AND repeat = ? )", valuesasc, "time" ) );
        }

        return readAlarms( query2( "alarms", itemsasc, "type = ?", new String[]{Integer.toString( alarmType )}, "time" ) );
    }

    /**
     * Picks the ordering from sortType: 2 gives the snooze-time groups, 3 sorts by message, and
     * any other value gives the two-group union. For a specific type, the type condition comes
     * first and the caller's where is ANDed after it; showHiddenAlarms is not consulted. Example:
     * type 3, where "message LIKE ?" and sortType 3 give "type = 3 AND message LIKE ?". The where
     * string is raw SQL, and a '?' in it is bound to tag.
     */
    public final ArrayList<BaseAlarm> getAllAlarms(String where, int alarmType, String tag, boolean showHiddenAlarms, int sortType)
    {
        if( AppLog.isContextReady( context ) )
        {
            AppLog.logInfo( "getAllAlarms()" );
        }
        if( alarmType != -2 )
        {
            String condition = "type = " + alarmType;
            if( 71 == alarmType )
            {
                // Parenthesised so that an appended " AND ..." cannot split the OR-free pair from
                // the rest.
                condition = "(type = 7 AND repeat = -100)";
            }
            if( !TextUtils.isEmpty( where ) )
            {
                condition = condition + " AND " + where;
            }

            if( sortType == 2 )
            {
                return getSnoozeOrderedAlarms( condition, tag );
            }
            if( sortType == 3 )
            {
                return getMessageOrderedAlarms( condition, tag );
            }
            return getUnionAlarms( condition, tag );
        }

        // With all types, sortType 2 passes where unchanged: rows whose time differs from
        // snooze_time stay in even when showHiddenAlarms is false.
        if( sortType == 2 )
        {
            return getSnoozeOrderedAlarms( where, tag );
        }
        else if( sortType == 3 )
        {
            // Unless showHiddenAlarms is set, rows where time differs from snooze_time are
            // excluded by an extra condition.
            if( !showHiddenAlarms )
            {
                if( TextUtils.isEmpty( where ) )
                {
                    where = "time == snooze_time";
                }
                else
                {
                    where = where + " AND time == snooze_time";
                }
            }
            return getMessageOrderedAlarms( where, tag );
        }
        else
        {
            if( !showHiddenAlarms )
            {
                if( TextUtils.isEmpty( where ) )
                {
                    where = "time == snooze_time";
                }
                else
                {
                    where = where + " AND time == snooze_time";
                }
            }
            return getUnionAlarms( where, tag );
        }
    }

    /**
     * Unions three subqueries, each sorted by snooze_time inside itself. The first takes flag mask
     * 1 set with masks 4, 8 and 32 all clear; the second takes mask 1 clear with 4, 8 and 32
     * clear; the third takes any of 4, 8 or 32 set. The caller's where is ANDed into every
     * subquery, so its placeholder appears three times.
     */
    public final ArrayList<BaseAlarm> getSnoozeOrderedAlarms(String where, String tag)
    {
        if( where == null )
            where = "";
        if( !TextUtils.isEmpty( where ) )
            where = " AND ".concat( where );

        final String sub_select1 = " SELECT * FROM ( SELECT * FROM alarms WHERE flag & 1 = 1 AND flag & 4 = 0  AND flag & 32 = 0  AND flag & 8 = 0 " + where + " ORDER BY snooze_time ) ";

        final String sub_select2 = " SELECT * FROM ( SELECT * FROM alarms WHERE flag & 1 = 0  AND flag & 4 = 0  AND flag & 32 = 0  AND flag & 8 = 0 " + where + " ORDER BY snooze_time ) ";

        final String sub_select3 = " SELECT * FROM ( SELECT * FROM alarms WHERE  ( flag & 4 = 4 OR flag & 32 = 32 OR flag & 8 = 8 ) " + where + " ORDER BY snooze_time ) ";

        // tag is bound once per subquery, and only when where contains '?' and tag is non-empty.
        // For example, where "message = ?" with tag "x" binds {x, x, x}; without a '?', no
        // arguments are passed.
        String[] projectionMaps = TextUtils.isEmpty( where ) || !where.contains( "?" ) || TextUtils.isEmpty( tag ) ? new String[0] : new String[]{tag, tag, tag};

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        final String sqlQuery = qb.buildUnionQuery( new String[]{sub_select1, sub_select2, sub_select3}, null, null );

        Cursor alarmsList = rawQuery2( sqlQuery, projectionMaps );
        return readAlarms( alarmsList );
    }

    /**
     * A single query, so where gets a WHERE prefix here instead of AND. It sorts
     * case-insensitively through UPPER(message), with ties broken by snooze_time.
     */
    public final ArrayList<BaseAlarm> getMessageOrderedAlarms(String where, String tag)
    {
        if( where == null )
            where = "";
        if( !TextUtils.isEmpty( where ) )
            where = " WHERE ".concat( where );

        final String sql = "SELECT * FROM alarms" + where + " ORDER BY UPPER(message), snooze_time";

        // Only one statement holds where, so tag is bound at most once.
        String[] projectionMaps = TextUtils.isEmpty( where ) || !where.contains( "?" ) || TextUtils.isEmpty( tag ) ? new String[0] : new String[]{tag};

        Cursor alarmsList = rawQuery2( sql, projectionMaps );
        return readAlarms( alarmsList );
    }

    /**
     * Two subqueries, each sorted by snooze_time inside itself: rows with flag masks 4, 8 and 32
     * all clear, and rows with at least one of them set. where is ANDed into both.
     */
    public final ArrayList<BaseAlarm> getUnionAlarms(String where, String tag)
    {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        if( where == null )
            where = "";
        if( !TextUtils.isEmpty( where ) )
            where = " AND ".concat( where );

        String sub_select1 = " SELECT * FROM ( SELECT * FROM alarms WHERE flag & 4 = 0  AND flag & 32 = 0  AND flag & 8 = 0 " + where + " ORDER BY snooze_time ) ";

        String sub_select2 = " SELECT * FROM ( SELECT * FROM alarms WHERE  ( flag & 4 = 4 OR flag & 32 = 32 OR flag & 8 = 8 ) " + where + " ORDER BY snooze_time ) ";

        final String sqlQuery = qb.buildUnionQuery( new String[]{sub_select1, sub_select2}, null, null );

        // tag is repeated twice, once for each subquery's copy of the placeholder.
        String[] projectionMaps = TextUtils.isEmpty( where ) || !where.contains( "?" ) || TextUtils.isEmpty( tag ) ? new String[0] : new String[]{tag, tag};

        Cursor alarmsList = rawQuery2( sqlQuery, projectionMaps );
        return readAlarms( alarmsList );
    }

    /**
     * Rows with flag mask 1 set and masks 4, 8 and 32 clear, ordered by snooze_time, with no bound
     * arguments.
     */
    public final ArrayList<BaseAlarm> getAllEnabledAlarms()
    {
        if( AppLog.isContextReady( context ) )
        {
            AppLog.logInfo( "getAllEnabledAlarms()" );
        }

        String select = "SELECT * FROM alarms WHERE flag & 4 = 0  AND flag & 32 = 0  AND flag & 1 = 1 AND flag & 8 = 0  ORDER BY snooze_time";

        Cursor alarmsList = rawQuery2( select, null );
        return readAlarms( alarmsList );
    }

    /**
     * Returns the alarm at position alarmNumber, counting from 1, among rows with flag mask 1 set,
     * mask 4 clear and snooze_time in the future, ordered by snooze_time. Returns null when no row
     * matches that position, including for alarmNumber below 1.
     */
    public final BaseAlarm getNextAlarm(int alarmNumber)
    {
        int logLevel = AppLog.DEFAULT_LEVEL;
        Context context = this.context;
        {
            AlarmClockApplication.initialize( context );
        }
        BaseAlarm ma;
        Cursor alarmsList;


        // The current time is fixed when the string is built; a row due exactly at that
        // millisecond is excluded by the strict >.
        String select = "SELECT * FROM alarms WHERE flag & 1 = 1 AND flag & 4 = 0  AND snooze_time > " + System.currentTimeMillis() + " ORDER BY snooze_time";

        alarmsList = rawQuery2( select, null );
        try
        {
            if( alarmsList.moveToFirst() )
            {
                // rows are counted from 1
                int row = 1;
                do
                {
                    try
                    {
                        ma = AlarmFactory.createAlarmFromCursor( alarmsList.getInt( 1 ), alarmsList, false, context );

                        // A timer with flag 8 or 32 still takes up its position without being
                        // returned. Example: alarmNumber 2 where row 2 is such a timer moves row
                        // to 3 and yields null, not the third row.
                        if( ma.isTimer() )
                        {
                            if( !ma.flags.hasFlag( 8 ) && !ma.flags.hasFlag( 32 ) && row == alarmNumber )
                            {
                                return ma;
                            }
                        }
                        else if( row == alarmNumber )
                        {
                            return ma;
                        }
                    }
                    catch( AlarmException e )
                    {
                        e.printStackTrace();
                    }
                    // Rows whose build fails also advance the counter, so positions follow cursor
                    // rows, not built alarms.
                    row++;
                }
                while( alarmsList.moveToNext() );
            }
            return null;
        }
        finally
        {
            alarmsList.close();
        }
    }

    /**
     * Collects rows with flag mask 8 or 64 set and mask 16 clear, in snooze_time order. The three
     * lists start empty before any addAlarm call. The context parameter, not the field, is what
     * reaches the factory, and rows that fail to build are skipped.
     */
    public final AlarmIndex getAlarmIndex(Context context)
    {
        AlarmIndex aTimerGroup = new AlarmIndex();
        aTimerGroup.labels = new ArrayList<>();
        aTimerGroup.times = new ArrayList<>();
        aTimerGroup.ids = new ArrayList<>();

        Cursor alarmsList = query2( "alarms", AlarmColumns.columns, "( flag & 8 = 8 OR flag & 64 = 64 ) AND flag & 16 = 0 ", null, "snooze_time" );
        try
        {
            if( alarmsList != null && alarmsList.moveToFirst() )
            {
                do
                {
                    try
                    {
                        BaseAlarm alarm = AlarmFactory.createAlarmFromCursor( alarmsList.getInt( 1 ), alarmsList, false, context );
                        aTimerGroup.addAlarm( alarm );
                    }
                    catch( AlarmException e )
                    {
                        e.printStackTrace();
                    }
                }
                while( alarmsList.moveToNext() );
            }
        }
        finally
        {
            if( alarmsList != null )
                alarmsList.close();
        }
        return aTimerGroup;
    }

    public final int getWorkingDays()
    {
        final Context context = this.context;
        if( AppLog.isContextReady( context ) )
        {
            AppLog.logInfo( "getWorkingDays()" );
        }

        // Default when no type 1 row exists: 31 is a mask with the five lowest bits set.
        int days = 31;
        Cursor alarmsList = query2( "alarms", AlarmColumns.columns, "type=1", null, null );
        try
        {
            if( alarmsList.moveToFirst() )
            {
                // Only the first type 1 row is read; any further ones are ignored.
                days = new WorkDaysAlarm( alarmsList, false, context ).weekDays.daysMask;
            }
        }
        finally
        {
            alarmsList.close();
        }
        return days;
    }

    /**
     * Returns false for a null alarm, which is logged when the context is ready, and also when no
     * row has the alarm's rowId.
     */
    public final boolean updateAlarm(BaseAlarm alarm)
    {
        if( alarm == null )
        {
            if( AppLog.isContextReady( context ) )
            {
                AppLog.logInfo( "W001: Updating null alarm." );
            }
            return false;
        }
        else
        {
            ContentValues initialValues = toContentValues( alarm );
            // rowId must match an existing _id, or the update changes nothing and returns false.
            String where = "_id=" + alarm.rowId;

            return getDatabase().getWritableDatabase().update( "alarms", initialValues, where, null ) > 0;
        }
    }

    /**
     * Loads every alarm, has each recompute its state with forced deactivation off, and saves each
     * one with its own update call, so a failure partway leaves the earlier rows already saved.
     */
    public final void updateAlarmTimes()
    {
        final Context context = this.context;
        if( AppLog.isContextReady( context ) )
        {
            AppLog.logInfo( "updateAlarmTimes()" );
        }

        ArrayList<BaseAlarm> alarms = getAlarms();
        if( !alarms.isEmpty() )
        {
            for( BaseAlarm alarm : alarms )
            {
                boolean forceDeactivation = false;

                // State must change before updateAlarm, since the write serialises the alarm as it
                // stands.
                alarm.onUpdate( context, forceDeactivation );

                updateAlarm( alarm );
            }
        }
    }

    /**
     * Rebuilds every alarm whose profile column equals params.id, applies the settings to it and
     * saves it; rows the factory rejects are skipped and left unchanged.
     */
    public final void updateAlarmsForSettings(AlarmSettings params)
    {
        // The id is bound as a string argument, not concatenated into the SQL.
        Cursor alarmsList = rawQuery2( "SELECT * FROM alarms WHERE profile = ?", new String[]{Long.toString( params.id )} );
        BaseAlarm alarm;
        try
        {
            if( alarmsList.moveToFirst() )
            {
                do
                {
                    try
                    {
                        final Context context = this.context;
                        alarm = AlarmFactory.createAlarmFromCursor( alarmsList.getInt( 1 ), alarmsList, false, context );
                        alarm.loadSettings( params );
                        updateAlarm( alarm );
                    }
                    catch( AlarmException e )
                    {
                        e.printStackTrace();
                    }
                }
                while( alarmsList.moveToNext() );
            }
        }
        finally
        {
            alarmsList.close();
        }
    }

    /**
     * Scans rows whose snooze_time is more than 10 seconds in the past and whose flag masks 4, 8
     * and 32 are clear. Alarms still in their snooze window are left untouched; each other one is
     * cancelled and saved. Returns true when at least one of those had flag mask 1 set.
     */
    public final boolean updateMissedAlarmsTime()
    {
        final Context context = this.context;
        BaseAlarm alarm;

        boolean logEnabled = AppLog.isContextReady( context );

        if( logEnabled )
        {
            AppLog.logInfo( "updateMissedAlarmsTime()" );
        }

        // The 10-second margin means an alarm due at 12:00:00 is not yet picked up at 12:00:05,
        // but is picked up at 12:00:11.
        long currentTime = System.currentTimeMillis() - 10*1000;

        String where = "snooze_time < " + currentTime + " AND flag & 4 = 0  AND flag & 8 = 0  AND flag & 32 = 0 ";
        Cursor alarmsList = query2( "alarms", AlarmColumns.columns, where, null, null );
        boolean foundMissedAlarm = false;
        try
        {
            if( alarmsList.moveToFirst() )
            {
                do
                {
                    try
                    {
                        alarm = AlarmFactory.createAlarmFromCursor( alarmsList.getInt( 1 ), alarmsList, false, context );

                        // Checked before any change, so alarms still inside their window keep
                        // every stored value.
                        if( alarm.isInSnoozeWindow( context, true ) )
                        {
                            if( logEnabled )
                            {
                                AppLog.logInfo( "updateMissedAlarmsTime() - Skip processed alarm: " + alarm.description );
                            }
                        }
                        else
                        {
                            if( logEnabled )
                            {
                                AppLog.logInfo( "updateMissedAlarmsTime() - Alarm: '" + alarm.description
                                        + "' is processed: "
                                        + alarm.flags.hasFlag( 256 ) );
                            }

                            // Only flag mask 1 affects the return value; rows without it are still
                            // cancelled and saved below.
                            if( alarm.flags.hasFlag( 1 ) )
                            {
                                if( logEnabled )
                                {
                                    Calendar calToday = Calendar.getInstance();
                                    calToday.setTimeInMillis( alarm.snoozeTime );
                                    AppLog.logInfo( "updateMissedAlarmsTime() - Found missed alarm: '"
                                            + alarm.description + "' set at: " + calToday.get(
                                            Calendar.HOUR_OF_DAY ) + ":" + calToday.get( Calendar.MINUTE ) + ":" + calToday.get(
                                            Calendar.SECOND ) );
                                }

                                foundMissedAlarm = true;

                            }
                            // Set before onCancel, so the stored skipped_alarm_time reflects the
                            // time held when the alarm was missed.
                            alarm.createTime = alarm.time;
                            alarm.onCancel( context );

                            if( alarm.flags.hasFlag( 64 ) )
                            {
                                alarm.flags.setFlag16( false );
                            }

                            // Saves createTime, the effects of onCancel and the flag change
                            // together in a single row update.
                            updateAlarm( alarm );
                        }
                    }
                    catch( AlarmException e )
                    {
                        e.printStackTrace();
                    }
                }
                while( alarmsList.moveToNext() );
            }
        }
        finally
        {
            alarmsList.close();
        }

        // Failed builds do not count, so false can mean either that no alarm was found or that
        // every match failed to build.
        return foundMissedAlarm;
    }


}
