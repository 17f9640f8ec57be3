/*
 * Creates and migrates the SQLite database that holds the alarms and profiles tables. onCreate
 * builds both tables at their latest layout and fills them with a default profile, a fallback
 * profile and one default alarm. onUpgrade carries an older file forward through a chain of
 * version-guarded steps. Every step after the first catches its own failure, reports it and shows
 * a localized message, then lets later steps run. The two profile inserters are static and take
 * the open SQLiteDatabase, so onCreate and onUpgrade can call them on the database being set up.
 * onConfigure turns on write-ahead logging for each connection.
 */
package alarm.db;

import reporting.ErrorReporter;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.drabedex.alarmclock.alarm.WorkDaysAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;

import alarm.AlarmSettings;
import app.res.ids.StringIds;
import app.shadow.ShadowUtils;
import app.utils.AppUtils;
import reporting.ErrorReporter;
import time.WeekdaySet;
import app.alarm.prefs.DateTimeUtils;

public final class AlarmDatabaseHelper extends SQLiteOpenHelper
{
    public final static int initialValue;

    static
    {
        initialValue=0;
    }

    public AlarmDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    /**
     * Runs only for a database file that does not exist yet. The tables get every column the
     * upgrade steps add, so a fresh database never goes through onUpgrade.
     */
    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table alarms (" + "_id integer primary key autoincrement, "
                + "type integer not null, " + "hour integer not null, " + "minutes integer not null, " +
                "days integer not null, " + "message text not null, " + "volume integer not null, "
                + "time integer not null, " + "length integer not null, " + "repeat integer not null, "
                + "ringtone string not null, " + "snooze_length integer not null, " + "snooze_time integer not null, "
                + "snooze_count integer not null, " + "snooze_count_left integer not null, "
                + "flag integer not null, " + "disabler integer not null, " + "disabler_length integer not null, "
                + "disabler_data blob null, " + "data_length integer not null, "
                + "data blob null, " + "start_volume integer null, " + "increasing_time integer null, "
                + "dismiss_volume integer null, " + "skip_days text null, " + "ringtone_name text null, " +
                "profile integer not null, "+"gps text null, "+"data_v2 text null, "+"disabler_data_v2 text null, "+
                "skipped_alarm_time integer not null, " + "occurrences_cache text null );");
        // Uses the same definition as the version 5 upgrade step, so created and upgraded
        // databases share one profiles layout.
        db.execSQL("create table profiles (" + "_id integer primary key autoincrement, " + "name text not null, " +
                "ringtone text not null, " +"volume integer not null, " +
                "dismiss_volume integer not null, " +
                "flag integer not null, " + "settings_flag integer not null, " + "snooze_length integer not null, " +
                "snooze_count integer not null, " + "length integer not null ," + "start_volume integer null, " +
                "increasing_time integer null  );");

        // The profiles are inserted before the alarm. In a new table, autoincrement gives the
        // default profile _id 1 and the fallback profile _id 2.
        insertDefaultProfile(db);
        insertFallbackProfile(db);

        // onCreate receives only the database, so the application instance supplies the context
        // for building and scheduling the alarm.
        WorkDaysAlarm alarm = new WorkDaysAlarm(AlarmClockApplication.instance);
        alarm.flags.setFlagBits(1, false);
        alarm.flags.setFlagBits(4096, true);
        // Sets the alarm to 8:00.
        alarm.setTime(8, 0, false, AlarmClockApplication.instance);
        alarm.setVolumeRaiseTime(60000);
        alarm.code = "CODE_default_alarm";
        alarm.description = AppUtils.getLocalizedString(StringIds.mthayvuAyzngGfTyWdtk, AlarmClockApplication.instance);
        alarm.soundId = -1L;
        alarm.weekDays = new WeekdaySet(31, DateTimeUtils.useUsCalendarStyle(AlarmClockApplication.instance));
        // The alarm is scheduled before its row is built. Whatever schedule sets on the object
        // therefore goes into the values that AlarmDao.toContentValues produces.
        alarm.schedule(AlarmClockApplication.instance, false);
        db.insert("alarms", null, AlarmDao.toContentValues(alarm));
    }
    /**
     * Each block checks that the file is below the version the step brings in and that the target
     * is at or above it. One call from an old version therefore runs every later step in order.
     * For example, 12 to 15 adds data_v2 and disabler_data_v2 and drops settings, then adds
     * skipped_alarm_time, then occurrences_cache.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        if(oldVersion == 1 && newVersion >= 1){
                    // These three statements have no try block. An SQLException here leaves
                    // onUpgrade, the helper's transaction rolls back and the stored version stays
                    // unchanged.
                    db.execSQL("ALTER TABLE alarms ADD COLUMN start_volume integer null DEFAULT 0");
                    db.execSQL("ALTER TABLE alarms ADD COLUMN increasing_time integer null DEFAULT 180000");
                    db.execSQL("ALTER TABLE alarms ADD COLUMN dismiss_volume integer null DEFAULT 50");
            }
            if(oldVersion < 3 && newVersion >= 3){
                try{
                    db.execSQL("ALTER TABLE alarms ADD COLUMN skip_days text null");
                }catch(Exception e){
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(e);
                    String msg = AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, AlarmClockApplication.instance);
                    ShadowUtils.showToastMessage(AlarmClockApplication.instance, msg);
                    ErrorReporter.showErrorMessage(AlarmClockApplication.instance,msg);
                }
            }
            if(oldVersion < 4 && newVersion >= 4) {
                try {
                    db.execSQL("ALTER TABLE alarms ADD COLUMN ringtone_name text null");
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(e);
                    String msg = AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, AlarmClockApplication.instance);
                    ShadowUtils.showToastMessage(AlarmClockApplication.instance, msg);
                    ErrorReporter.showErrorMessage(AlarmClockApplication.instance,msg);
                }
            }
            // Version 5 brings in profiles: the table, a default profile, and a profile column on
            // alarms. Each part has its own try, so a failed create does not stop the other two.
            if(oldVersion < 5 && newVersion >= 5){
                try{
                    db.execSQL("create table profiles (" + "_id integer primary key autoincrement, " + "name text not null, " +
                            "ringtone text not null, " +"volume integer not null, " +
                            "dismiss_volume integer not null, " +
                            "flag integer not null, " + "settings_flag integer not null, " + "snooze_length integer not null, " +
                            "snooze_count integer not null, " + "length integer not null ," + "start_volume integer null, " +
                            "increasing_time integer null  );");
                }catch(SQLException e){
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(e);
                    String msg = AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, AlarmClockApplication.instance);
                    ShadowUtils.showToastMessage(AlarmClockApplication.instance, msg);
                    ErrorReporter.showErrorMessage(AlarmClockApplication.instance,msg);
                }
                try{
                    insertDefaultProfile(db);
                }catch(SQLException e){
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(e);
                    String msg = AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, AlarmClockApplication.instance);
                    ShadowUtils.showToastMessage(AlarmClockApplication.instance, msg);
                    ErrorReporter.showErrorMessage(AlarmClockApplication.instance,msg);
                }
                try{
                    // DEFAULT -1 gives every existing alarm the value -1.
                    // getAlarmMessagesByProfile leaves out that value.
                    db.execSQL("ALTER TABLE alarms ADD COLUMN profile integer not null DEFAULT -1");
                }catch(SQLException e){
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(e);
                    String msg = AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, AlarmClockApplication.instance);
                    ShadowUtils.showToastMessage(AlarmClockApplication.instance, msg);
                    ErrorReporter.showErrorMessage(AlarmClockApplication.instance,msg);
                }

            }
            // Only a file at exactly version 5 gets the two snooze columns here.
            if(oldVersion == 5 && newVersion >= 6){
                try{
                    // Both statements share one try, so if the first fails the second is not
                    // attempted.
                    db.execSQL("ALTER TABLE profiles ADD COLUMN snooze_length integer not null DEFAULT 300000");
                    db.execSQL("ALTER TABLE profiles ADD COLUMN snooze_count integer not null DEFAULT 3");
                }
                catch(Exception e){
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(e);
                    String msg = AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, AlarmClockApplication.instance);
                    ShadowUtils.showToastMessage(AlarmClockApplication.instance, msg);
                    ErrorReporter.showErrorMessage(AlarmClockApplication.instance,msg);
                }
            }
            // Only files at version 5 or 6 take this step.
            if((oldVersion == 5 || oldVersion == 6) && newVersion >= 7){
                try{
                    db.execSQL("ALTER TABLE profiles ADD COLUMN ringtone text not null DEFAULT CODE_default_alarm");
                }catch(Exception e){
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(e);
                    String msg = AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, AlarmClockApplication.instance);
                    ShadowUtils.showToastMessage(AlarmClockApplication.instance, msg);
                    ErrorReporter.showErrorMessage(AlarmClockApplication.instance,msg);
                }
            }
            // Only files at versions 5 to 8 take this step. The extra default profile is inserted
            // after the length column is added.
            if((oldVersion == 5 || oldVersion == 6 || oldVersion == 7 || oldVersion == 8) && newVersion >= 9){
                try{
                    db.execSQL("ALTER TABLE profiles ADD COLUMN length integer not null DEFAULT 180000");
                }catch(SQLException e){
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(e);
                    String msg = AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, AlarmClockApplication.instance);
                    ShadowUtils.showToastMessage(AlarmClockApplication.instance, msg);
                    ErrorReporter.showErrorMessage(AlarmClockApplication.instance,msg);
                }
                // This insert sits outside any try block.
                insertDefaultProfile(db);
            }
            // Only databases at versions 5 to 9 take this step.
            if(oldVersion >= 5 && oldVersion < 10 && newVersion >= 10){
                try{
                    // If the start_volume statement fails, increasing_time is not attempted,
                    // because both share one try.
                    db.execSQL("ALTER TABLE profiles ADD COLUMN start_volume integer not null DEFAULT 0");
                    db.execSQL("ALTER TABLE profiles ADD COLUMN increasing_time integer not null DEFAULT 180000");
                }catch(SQLException e){
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(e);
                    String msg = AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, AlarmClockApplication.instance);
                    ShadowUtils.showToastMessage(AlarmClockApplication.instance, msg);
                    ErrorReporter.showErrorMessage(AlarmClockApplication.instance,msg);
                }
            }
            // Only files at versions 6 to 10 get the fallback profile here. A file at version 5
            // does not.
            if(oldVersion > 5 && oldVersion < 11 && newVersion >= 11){
                try{
                    insertFallbackProfile(db);
                }catch(SQLException e){
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(e);
                    String msg = AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, AlarmClockApplication.instance);
                    ShadowUtils.showToastMessage(AlarmClockApplication.instance, msg);
                    ErrorReporter.showErrorMessage(AlarmClockApplication.instance,msg);
                }
            }
            if(oldVersion < 12 && newVersion >= 12){
                try{
                    db.execSQL("ALTER TABLE alarms ADD COLUMN gps text null");
                }catch(SQLException e){
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(e);
                    String msg = AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, AlarmClockApplication.instance);
                    ShadowUtils.showToastMessage(AlarmClockApplication.instance, msg);
                    ErrorReporter.showErrorMessage(AlarmClockApplication.instance,msg);
                }
            }
            if(oldVersion < 13 && newVersion >= 13){
                try{
                    db.execSQL("ALTER TABLE alarms ADD COLUMN data_v2 text null");
                    db.execSQL("ALTER TABLE alarms ADD COLUMN disabler_data_v2 text null");
                    // The drop comes after the two ALTER statements in the same try. If an ALTER
                    // fails, the drop is skipped. A drop that fails, for example because no
                    // settings table exists, is reported after the columns are already added.
                    db.execSQL("DROP TABLE settings");
                }catch(SQLException e){
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(e);
                    String msg = AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, AlarmClockApplication.instance);
                    ShadowUtils.showToastMessage(AlarmClockApplication.instance, msg);
                    ErrorReporter.showErrorMessage(AlarmClockApplication.instance,msg);
                }
            }
            if(oldVersion < 14 && newVersion >= 14){
                try{
                    // The column is added as nullable with default 0, so rows that already exist
                    // read 0.
                    db.execSQL("ALTER TABLE alarms ADD COLUMN skipped_alarm_time integer null DEFAULT 0");
                }catch(SQLException e){
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(e);
                    String msg = AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, AlarmClockApplication.instance);
                    ShadowUtils.showToastMessage(AlarmClockApplication.instance, msg);
                    ErrorReporter.showErrorMessage(AlarmClockApplication.instance,msg);
                }
            }
            if(oldVersion < 15 && newVersion >= 15){
                try{
                    db.execSQL("ALTER TABLE alarms ADD COLUMN occurrences_cache text null");
                }catch(SQLException e){
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(e);
                    String msg = AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, AlarmClockApplication.instance);
                    ShadowUtils.showToastMessage(AlarmClockApplication.instance, msg);
                    ErrorReporter.showErrorMessage(AlarmClockApplication.instance,msg);
                }
            }
    }

    /**
     * Builds the profile that getDefaultProfile finds through settings_flag bit 2048, and writes
     * it with the given database. Going through getDatabase instead would make the helper open
     * itself again while it is still creating or upgrading.
     */
    public static void insertDefaultProfile(SQLiteDatabase db){
        AlarmSettings def = new AlarmSettings(AppUtils.getLocalizedString(StringIds.lpe_roxAyzngDvskdavSidukafo,
                                              AlarmClockApplication.instance));
        def.ringtone = "CODE_default_alarm";
        // marks this profile as the default one
        def.settingsFlag.value |= 2048L;
        def.volume =100;
        def.setFlag800(true);
        // API level 31 and above clears this flag; lower levels set it.
        if(Build.VERSION.SDK_INT >= 31){
            def.setFlag400(false);
        }else{
            def.setFlag400(true);
        }
        // ProfileDao.toContentValues writes dismiss_volume as 0 whatever the settings hold.
        db.insert("profiles", null,ProfileDao.toContentValues(def));
    }

    /**
     * Inserts a second profile with its own localized name, volume 20 and length 5000. It does not
     * set settings_flag bit 2048 here.
     */
    public static void insertFallbackProfile(SQLiteDatabase db){
        AlarmSettings fallback =new AlarmSettings(AppUtils.getLocalizedString(StringIds.lpe_wknrydPluwvvnNcmi,
                                                  AlarmClockApplication.instance));
        fallback.ringtone = "CODE_default_alarm";
        fallback.volume = 20;
        fallback.length = 5000;
        fallback.setFlag800(true);
        // clears flag bit 0x80
        fallback.flags &= ~0x80L;
        fallback.setFlag400(false);
        db.insert("profiles", null,ProfileDao.toContentValues(fallback));
    }

    /**
     * The helper calls onConfigure each time it opens a connection, before onCreate or onUpgrade.
     * Write-ahead logging therefore applies to every connection, and readers can run alongside a
     * writer.
     */
    @Override
    public final void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        db.enableWriteAheadLogging();
    }

}
