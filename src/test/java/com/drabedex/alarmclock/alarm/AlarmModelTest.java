/*
 * Builds alarms of each type through AlarmFactory, saves them with AlarmDao, reloads them, and
 * checks calculateNextTime from a fixed Wednesday 10:00 in the Warsaw zone. setUp() swaps the
 * default time zone and tearDown() restores it. Every expected instant is built by at() in the
 * same zone, so both sides of each assertion agree. Other tests write a version 1 database by hand
 * to check the upgrade and the type migration, and one runs the app start to see an annual alarm
 * converted.
 */
package com.drabedex.alarmclock.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alarm.AlarmSettings;
import alarm.db.AlarmDao;
import alarm.migration.TypeMigrator;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import androidx.fragment.app.FragmentActivity;
import app.alarm2.AlarmFactory;
import com.drabedex.alarmclock.alarmdata.AnnualAlarmData;
import com.drabedex.alarmclock.alarmdata.AnyAlarmData;
import com.drabedex.alarmclock.alarmdata.CyclicAlarmData;
import com.drabedex.alarmclock.alarmdata.CyclicDeprecatedAlarmData;
import com.drabedex.alarmclock.alarmdata.QuickAlarmData;
import com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.pro.AlarmClockProApplication;
import com.drabedex.alarmclock.pro.AppStart;
import com.drabedex.alarmclock.pro.ProNoBannerActivity;
import com.drabedex.preference.v3.SunriseSunsetPreference;
import com.luckycatlabs.sunrisesunset.Zenith;
import com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import data.AlarmDataSerializer;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import time.WeekdaySet;

/**
 * Waits in src/test/pending until BaseAlarm is in the build (see README): then it moves to
 * src/test/java unchanged.
 * Alarms of each type saved through AlarmDao into the real database, reloaded, and scheduled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AlarmClockApplication.class)
public class AlarmModelTest {

    @Rule
    public final AppStart.FreshDatabase database = new AppStart.FreshDatabase();

    /**
     * One fixed zone serves both at() and, through setUp(), the default calendars the alarms
     * compute with.
     */
    private static final TimeZone ZONE = TimeZone.getTimeZone("Europe/Warsaw");
    private TimeZone savedZone;
    private FragmentActivity activity;
    private AlarmDao dao;

    @Before
    public void setUp() {
        savedZone = TimeZone.getDefault();
        // The default zone is set before the activity and the dao are created, so any calendar
        // they make uses ZONE. tearDown() restores the saved zone for other test classes.
        TimeZone.setDefault(ZONE);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dao = new AlarmDao(activity);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    /**
     * month is one-based here and shifted for Calendar. clear() zeroes seconds and milliseconds,
     * so the instants compare exactly with those the alarms compute.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance(ZONE);
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    /** Wednesday 2030-03-06 10:00 in Warsaw, the fixed "now" of these tests. */
    private static final long FROM = at(2030, 3, 6, 10, 0);

    /**
     * Only hour and minute are set, and everything else keeps the factory's values for the type.
     */
    private BaseAlarm newAlarm(int type, int hour, int minute) throws Exception {
        BaseAlarm alarm = AlarmFactory.createNewAlarm(type, activity);
        alarm.hour = hour;
        alarm.minute = minute;
        return alarm;
    }

    /**
     * A test can save several alarms of one type, so the row with the highest rowId is taken as
     * the one just created. The class check confirms that the loader rebuilt the same subclass.
     */
    private BaseAlarm saveAndReload(BaseAlarm alarm) {
        dao.createAlarm(alarm);
        ArrayList<BaseAlarm> stored = dao.getAlarmsByType(alarm.type);
        BaseAlarm reloaded = stored.get(0);
        for (BaseAlarm candidate : stored) {
            if (candidate.rowId > reloaded.rowId) {
                reloaded = candidate;
            }
        }
        assertEquals(alarm.getClass(), reloaded.getClass());
        return reloaded;
    }

    private long next(BaseAlarm alarm) {
        return alarm.calculateNextTime(FROM, activity, false);
    }

    @Test
    public void weekdayTypesRingOnTheirNextDay() throws Exception {
        // Type 0 at 7:30, counted from Wednesday 10:00, lands on Thursday 7:30 because that
        // morning's time has already passed. The second alarm counts from a Friday 10:00 start.
        assertEquals(at(2030, 3, 7, 7, 30), next(saveAndReload(newAlarm(0, 7, 30))));
        BaseAlarm workDays = newAlarm(1, 7, 30);
        workDays.weekDays = new WeekdaySet(31, false);
        // From Friday 10:00 the next working day is Monday.
        assertEquals(at(2030, 3, 11, 7, 30),
                saveAndReload(workDays).calculateNextTime(at(2030, 3, 8, 10, 0), activity, false));
    }

    /**
     * Type 7 at 6:15 stores its repeat in intervalData. Secondary data is optional, and the
     * second-Tuesday case passes null.
     */
    private long cyclicNext(RepeatValue repeat, CyclicAlarmData data) throws Exception {
        BaseAlarm alarm = newAlarm(7, 6, 15);
        alarm.intervalData = repeat.getDatabaseRepeatValue();
        if (data != null) {
            alarm.setSecondaryDataFrom(data);
        }
        return next(saveAndReload(alarm));
    }

    @Test
    public void cyclicAlarmRepeatsByEachKind() throws Exception {
        // The anchor is the Friday before FROM at 6:15. DAILY 3 steps past the Monday, which is
        // before FROM, to Thursday. WEEKLY 1 gives the next Friday, MONTHLY 1 the same day next
        // month, and ANNUAL 1 the same day next year.
        long anchor = at(2030, 3, 1, 6, 15);
        assertEquals(at(2030, 3, 7, 6, 15), cyclicNext(new RepeatValue(RepeatValue.IntervalType.DAILY, 3),
                new CyclicAlarmData(new long[]{anchor})));
        assertEquals(at(2030, 3, 8, 6, 15), cyclicNext(new RepeatValue(RepeatValue.IntervalType.WEEKLY, 1),
                new CyclicAlarmData(new long[]{anchor})));
        assertEquals(at(2030, 4, 1, 6, 15), cyclicNext(new RepeatValue(RepeatValue.IntervalType.MONTHLY, 1),
                new CyclicAlarmData(new long[]{anchor})));
        assertEquals(at(2031, 3, 1, 6, 15), cyclicNext(new RepeatValue(RepeatValue.IntervalType.ANNUAL, 1),
                new CyclicAlarmData(anchor)));
        // The second Tuesday of the month: March 12th 2030.
        RepeatValue secondTuesday = new RepeatValue(2000 + RepeatValue.WeekInMonth.SECOND.ordinal() * 7 + 1);
        assertEquals(at(2030, 3, 12, 6, 15), cyclicNext(secondTuesday, null));
    }

    @Test
    public void dateTimerQuickAndAnnualTypes() throws Exception {
        // Type 8 takes explicit instants. The one before FROM has passed, so the later one is
        // next.
        BaseAlarm any = newAlarm(8, 9, 0);
        any.setSecondaryDataFrom(new AnyAlarmData(new long[]{at(2030, 3, 5, 9, 0), at(2030, 3, 9, 9, 0)}));
        assertEquals(at(2030, 3, 9, 9, 0), next(saveAndReload(any)));

        // Type 9 counts intervalData in seconds from FROM, so 300 gives FROM plus 300000 ms.
        BaseAlarm timer = newAlarm(9, 0, 0);
        timer.intervalData = 300;
        assertEquals(FROM + 300_000L, next(saveAndReload(timer)));

        // The dates are given out of order. The alarm's own 8:00 replaces their noon time, and
        // 8:00 on FROM's day has passed, so the later date at 8:00 is next.
        QuickAlarm quick = (QuickAlarm) newAlarm(10, 8, 0);
        quick.parsedData = new QuickAlarmData(new long[]{at(2030, 3, 10, 12, 0), at(2030, 3, 6, 12, 0)});
        assertEquals(at(2030, 3, 10, 8, 0), next(saveAndReload(quick)));

        // Type 6 with an anchor in the year before rings on the same day and time in the first
        // year after FROM.
        BaseAlarm annual = newAlarm(6, 10, 0);
        annual.setSecondaryDataFrom(new AnnualAlarmData(at(2029, 5, 20, 10, 0)));
        assertEquals(at(2030, 5, 20, 10, 0), next(saveAndReload(annual)));
    }

    @Test
    public void profileVolumesAndCopiesKeepTheirOwnValues() throws Exception {
        // The profile's volume becomes maxVolume and its startVolume becomes volume, and both must
        // survive the reload.
        AlarmSettings profile = new AlarmSettings("p");
        profile.volume = 90;
        profile.startVolume = 20;
        BaseAlarm alarm = newAlarm(0, 7, 30);
        alarm.loadSettings(profile);
        BaseAlarm reloaded = saveAndReload(alarm);
        assertEquals(90, reloaded.maxVolume);
        assertEquals(20, reloaded.volume);

        // The clone owns its flags, so clearing bit 1 on it leaves the bit set on the reloaded
        // alarm. copyFrom must not share flags either, so bit 4 set on the type 7 copy stays off
        // on the source.
        BaseAlarm copy = (BaseAlarm) reloaded.clone();
        copy.flags.setFlagBits(1, false);
        assertTrue(reloaded.flags.hasFlag(1));
        assertFalse(copy.weekDays.startOnSunday);
        BaseAlarm migrated = newAlarm(7, 6, 0);
        migrated.copyFrom(reloaded, 7);
        migrated.flags.setFlagBits(4, true);
        assertFalse(reloaded.flags.hasFlag(4));
    }

    @Test
    public void skippedDateMovesTheNextTime() throws Exception {
        BaseAlarm alarm = newAlarm(0, 7, 30);
        // The alarmTimes entry marks a skipped instant on Thursday, so the 7:30 alarm moves to
        // Friday.
        alarm.alarmTimes = new long[]{at(2030, 3, 7, 12, 0)};
        assertEquals(at(2030, 3, 8, 7, 30), next(saveAndReload(alarm)));
    }

    @Test
    public void sunBasedAlarmRingsAtSunrise() throws Exception {
        BaseAlarm alarm = newAlarm(0, 7, 30);
        // The string is latitude, longitude and an offset, and the offset of 10 shows up below as
        // ten minutes added to sunrise.
        alarm.parseLocation("52.2297;21.0122;10");
        alarm.flags.setSunTimeType(SunriseSunsetPreference.SunriseOption.SUNRISE);
        BaseAlarm reloaded = saveAndReload(alarm);
        // The library computes the expected sunrise on its own for Thursday, because FROM is
        // already past Wednesday's sunrise.
        Calendar day = Calendar.getInstance(ZONE);
        day.setTimeInMillis(at(2030, 3, 7, 0, 0));
        Calendar sunrise = new SolarEventCalculator(new Location(52.2297, 21.0122), ZONE)
                .computeSunriseCalendar(Zenith.OFFICIAL, day);
        long next = next(reloaded);
        assertEquals(sunrise.getTimeInMillis() + 10 * 60_000L, next);
        Calendar c = Calendar.getInstance(ZONE);
        c.setTimeInMillis(next);
        // Hour 6 shows that the sun time replaced the alarm's 7:30.
        assertEquals(6, c.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void version1DatabaseUpgradesAndMigratesDeprecatedTypes() throws Exception {
        // The old-schema file is created under device-protected storage with the database name the
        // app uses. Setting version 1 makes the dao's next open go through the upgrade.
        File file = activity.createDeviceProtectedStorageContext().getDatabasePath("caynaxalarmclock");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE alarms (_id integer primary key autoincrement, type int not null, hour int not null,"
                + " minutes int not null, days int not null, message text not null, volume int not null, time int not null,"
                + " length int not null, repeat int not null, ringtone string not null, snooze_length int not null,"
                + " snooze_time int not null, snooze_count int not null, snooze_count_left int not null, flag int not null,"
                + " disabler int not null, disabler_length int not null, disabler_data blob, data_length int not null, data blob)");
        db.execSQL("CREATE TABLE settings (_id integer primary key)");
        // Only the type 2 row carries serialized data, and insertV1 derives data_length from its
        // size.
        byte[] cyclic = AlarmDataSerializer.serialize(new CyclicDeprecatedAlarmData(at(2030, 3, 5, 7, 0)));
        insertV1(db, 0, "every day", 0, null);
        insertV1(db, 3, "timer", 15, null);
        insertV1(db, 2, "every 2 days", 2, cyclic);
        db.setVersion(1);
        db.close();

        ArrayList<BaseAlarm> rows = dao.getAlarms();
        assertEquals(3, rows.size());
        assertEquals("timer", dao.getAlarmsByType(3).get(0).description);

        // Migration removes types 2 and 3. The timer's repeat of 15 becomes 900 seconds in type 9,
        // and the every-2-days row becomes type 7 with a DAILY 2 repeat.
        TypeMigrator.migrateAlarms(activity);
        assertEquals(0, dao.getAlarmsByType(3).size() + dao.getAlarmsByType(2).size());
        assertEquals(15 * 60, dao.getAlarmsByType(9).get(0).intervalData);
        BaseAlarm daily = dao.getAlarmsByType(7).get(0);
        assertEquals("every 2 days", daily.description);
        assertEquals(new RepeatValue(RepeatValue.IntervalType.DAILY, 2).getDatabaseRepeatValue(), daily.intervalData);
        assertTrue(daily.calculateNextTime(FROM, activity, false) > FROM);
    }

    @Test
    @Config(application = AlarmClockProApplication.class)
    public void theStartTurnsAnAnnualAlarmIntoAYearlyCyclicOne() throws Exception {
        // Saved straight through the dao, so only the start sequence below can convert it.
        BaseAlarm annual = newAlarm(6, 10, 0);
        annual.setSecondaryDataFrom(new AnnualAlarmData(at(2029, 5, 20, 10, 0)));
        dao.createAlarm(annual);

        // The next intent that launcherAfterEula starts is the one the main activity is built
        // with, and building it runs the start-up code that converts annual alarms.
        Intent main = Shadows.shadowOf(AppStart.launcherAfterEula()).getNextStartedActivity();
        Robolectric.buildActivity(ProNoBannerActivity.class, main).setup();

        assertEquals(0, dao.getAlarmsByType(6).size());
        BaseAlarm yearly = dao.getAlarmsByType(7).get(0);
        assertEquals(new RepeatValue(RepeatValue.IntervalType.ANNUAL, 1).getDatabaseRepeatValue(), yearly.intervalData);
        assertEquals(at(2030, 5, 20, 10, 0), next(yearly));
    }

    /**
     * Fills every not-null column of the version 1 table with fixed values. Only type, message,
     * repeat and data vary per row, and data_length is 0 when data is null.
     */
    private static void insertV1(SQLiteDatabase db, int type, String message, int repeat, byte[] data) {
        ContentValues v = new ContentValues();
        v.put("type", type);
        v.put("hour", 7);
        v.put("minutes", 0);
        v.put("days", 127);
        v.put("message", message);
        v.put("volume", 80);
        v.put("time", at(2030, 3, 5, 7, 0));
        v.put("length", 180000);
        v.put("repeat", repeat);
        v.put("ringtone", "CODE_default_alarm");
        v.put("snooze_length", 300000);
        v.put("snooze_time", at(2030, 3, 5, 7, 0));
        v.put("snooze_count", 3);
        v.put("snooze_count_left", 3);
        v.put("flag", 1);
        v.put("disabler", 0);
        v.put("disabler_length", 0);
        v.put("data_length", data == null ? 0 : data.length);
        v.put("data", data);
        db.insert("alarms", null, v);
    }
}
