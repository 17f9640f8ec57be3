/*
 * Loads alarms off the main thread and turns them into one flat list of BaseAlarm and HeaderItem
 * objects for the alarm list. The constructor reads options from a Bundle. loadInBackground
 * queries AlarmDao either for the snooze list (mode 3) or for all alarms filtered by where phrase,
 * stored alarm type and visibility, then adds section headers according to the stored sort order.
 * The finished list is cached in results: deliverResult stores it, onStartLoading hands the cache
 * back at once and reloads when content changed or nothing is cached, and onReset cancels work and
 * drops the cache.
 */
package app.alarmlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import alarm.db.AlarmColumns;
import alarm.db.AlarmDao;
import alarm.migration.TypeMigrator;
import app.alarm.prefs.AlarmPreferences;
import app.alarm.prefs.DateTimeUtils;
import app.res.ids.StringIds;
import app.update.AppServices;
import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import androidx.loader.content.AsyncTaskLoader;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class AlarmsListLoader extends AsyncTaskLoader<List<Object>>
{
    /**
     * Query mode: 3 selects the snooze list; 1 and 2 both run the filtered query and are treated
     * the same everywhere else in this class.
     */
    public int mode = 1;
    public boolean showAll = true;
    public boolean brief = false;
    public String wherePhrase = "";
    /**
     * Can become null when the constructor's bundle has no KEY_WherePhraseParams entry, since that
     * read has no default.
     */
    public String wherePhraseParams = "";

    public AlarmsListLoader(FragmentActivity context, Bundle bundle) {
        super(context);

        // Without a bundle the field initializers stay: mode 1, show all, not brief, empty where
        // phrase.
        if (bundle != null) {
            // Bundle value n maps to mode as 0 to 1, 1 to 2, 2 to 3, and anything else (including
            // a missing key, read as 0) to 1.
            int mode = bundle.getInt("n");
            if (mode == 0) {
                mode = 1;
            } else if (mode != 1) {
                if (mode == 2) {
                    mode = 3;
                } else {
                    mode = 1;
                }
            } else {
                mode = 2;
            }
            this.mode = mode;
            showAll = bundle.getBoolean("o", true);
            brief = bundle.getBoolean("br", false);
            wherePhrase = bundle.getString("KEY_WherePhrase", "");
            wherePhraseParams = bundle.getString("KEY_WherePhraseParams");
        }
    }

    /**
     * Resolves a string id through the application's token store with the services' context; used
     * for header titles and needs AlarmClockApplication.instance to be set.
     */
    public static String getString(int stringId) {
        AppServices appServices = AlarmClockApplication.instance.services;
        return appServices.tokenStore.getString(stringId, appServices.context);
    }

    @Override
    public void deliverResult(final List<Object> list) {
            // A non-null list arriving after reset is dropped without being cached; a null list is
            // still stored, which makes the next start load again.
            if ((isReset() && list != null) == false)
            {
                results = list;
                if (isStarted()) {

                    try {
                        // An IllegalArgumentException from delivery is handed to
                        // TypeMigrator.reportException instead of reaching the caller.
                        super.deliverResult(list);
                    } catch (IllegalArgumentException e) {
                        TypeMigrator.reportException(e);
                    }

                }
            }

    }

    @Override
    public void onCanceled(List<Object> list) {

    }

    @Override
    protected void onReset() {
        // Any running load is cancelled and the cache dropped, so the next start runs a fresh
        // load.
        cancelLoad();
        if (results != null) {
            results = null;

        }
    }

    @Override
    protected void onStartLoading() {
        // Cached results are delivered straight away, so a restarted list shows old data while any
        // reload runs.
        if (results != null && (isReset() == false)) {
            results = results;
            if (isStarted()) {

                try {
                    super.deliverResult(results);
                } catch (IllegalArgumentException e) {
                    TypeMigrator.reportException(e);
                }

            }
        }

        // takeContentChanged also clears the changed flag, so one change causes one reload.
        boolean changed = takeContentChanged();
        if (changed) {
            super.forceLoad();
            return;
        }

        // If the current data is null... then we should make it non-null!
        if (results == null)
            super.forceLoad();
    }

    @Override
    protected void onStopLoading() {
        // Stopping cancels the running load but keeps the cache, so the next start shows it again.
        cancelLoad();
    }


    /**
     * Last list given to deliverResult; null means nothing is cached and the next start must load.
     */
    public List<Object> results;
    @Override
    public List<Object> loadInBackground() {
        List<BaseAlarm> alarms;
        Context context = getContext();
        if (brief) {
            try {
                // The brief option delays the query by 1.5 seconds; an interrupt just ends the
                // wait early.
                Thread.sleep(1500L);
            } catch (InterruptedException ignore) {
            }
        }
        AlarmDao alarmDao = new AlarmDao(context);
        int alarmType = AlarmPreferences.getAlarmType(context);
        int loadMode = mode;
        if (loadMode == 3) {
            // Runs before the query, so any changes it makes to stored alarms are already visible
            // to the read below.
            alarmDao.updateMissedAlarmsTime();
            // Selects rows whose flag has bit 8 or bit 64 set and bit 16 clear, ordered by
            // snooze_time, with no where phrase, stored type or sort order applied.
            alarms = alarmDao.readAlarms(alarmDao.query2("alarms", AlarmColumns.columns, "( flag & 8 = 8 OR flag & 64 = 64 ) AND flag & 16 = 0 ", null, "snooze_time"));
        } else {
            String wherePhrase = this.wherePhrase;
            String params = wherePhraseParams;
            boolean showAll = this.showAll;
            int sortOrder = AlarmPreferences.getSortOrder(context);

            alarms = alarmDao.getAllAlarms(wherePhrase, alarmType, params, showAll, sortOrder);
        }
        // Outside mode 3, an empty result with no where phrase resets the stored alarm type to -2
        // and queries again. A filtered query that comes back empty stays empty.
        if (alarms.isEmpty() && loadMode != 3) {
            if (TextUtils.isEmpty(wherePhrase)) {
                AlarmPreferences.setAlarmType(-2, context);
                alarms = alarmDao.getAllAlarms(wherePhrase, -2, wherePhraseParams, showAll, AlarmPreferences.getSortOrder(context));
            }
        }

        // Holds the largest rowId in the list, 0 when empty. Headers get id 1000 + this + insert
        // position, e.g. largest rowId 42 and a header at index 3 give 1045, so header ids stay
        // above every alarm's rowId and differ from each other.
        long alarmCount = 0L;
        for (BaseAlarm alarm : alarms) {
            if (alarm.rowId > alarmCount) {
                alarmCount = alarm.rowId;
            }
        }
        // Sort order 3 re-sorts in memory with AlarmNameComparator and a Collator for the default
        // locale; the snooze list keeps its snooze_time order.
        if (loadMode != 3 && AlarmPreferences.getSortOrder(context) == 3) {
            Collator instance = Collator.getInstance(Locale.getDefault());
            Collections.sort(alarms, new AlarmNameComparator(instance));
        }

        ArrayList<Object> items = new ArrayList(alarms);
        // The snooze list gets no headers.
        if (loadMode == 3) {

        }  else if (AlarmPreferences.getSortOrder(context) != 1 && AlarmPreferences.getSortOrder(context) != 2) {
            if (AlarmPreferences.getSortOrder(context) == 3) {
                char c = '0';
                Object obj;
                int i = 0;
                // size is re-read after every step because each inserted header grows the list.
                for(int size = items.size(); i < size; size = items.size()) {
                    obj = items.get(i);
                    // Alarms with an empty description get no header and leave the current letter
                    // unchanged.
                    if ((!TextUtils.isEmpty(((BaseAlarm) obj).description)) && ( ((BaseAlarm) obj).description.toLowerCase().charAt(0)) != c) {
                        c = ((BaseAlarm) obj).description.toLowerCase().charAt(0);
                        // After the insert, ++i lands on the same alarm, which now matches c and
                        // is passed over on the next turn. Example: descriptions apple, Avocado,
                        // bus give header a before apple and b before bus.
                        items.add(i, new HeaderItem(1000 + alarmCount + (long) i, Character.toString(c)));
                    }
                    ++i;
                }
           }

        } else {
            Calendar instance = Calendar.getInstance(Locale.getDefault());
            boolean disabled = false;
            boolean special = false;
            boolean today = false;
            boolean tomorrow = false;
            boolean afterTomorrow = false;
            boolean thisWeek = false;
            boolean nextWeek = false;
            boolean thisMonth = false;
            boolean nextMonth = false;
            boolean thisYear = false;
            boolean nextYear = false;
            boolean other = false;
            // With sort order 2, every alarm without flag bit 1 goes under a single disabled
            // header, tested before any date grouping.
            boolean splitDisabled = AlarmPreferences.getSortOrder(context) == 2;

            // Each group header is inserted once, in front of the first alarm that falls into it
            for (int i3 = 0; i3 < items.size(); i3++) {
                BaseAlarm alarm = (BaseAlarm) items.get(i3);
                // Each alarm's snoozeTime is moved to noon so whole days compare by equal millis,
                // whatever the alarm's time of day.
                instance.setTimeInMillis(alarm.snoozeTime);
                DateTimeUtils.setNoon(instance);
                if (splitDisabled && !alarm.flags.hasFlag(1)) {
                    if (!disabled) {
                        items.add(i3, new HeaderItem(1000 + alarmCount + (long) i3, getString(StringIds.alarmsHeaderDisabled)));
                        disabled = true;
                        // Stepping past the inserted header keeps the loop's own increment from
                        // visiting this alarm again.
                        i3++;
                    }
                } else if (!alarm.flags.hasFlag(4) && !alarm.flags.hasFlag(32) && !alarm.flags.hasFlag(8)) {
                    Calendar instance2 = Calendar.getInstance();
                    DateTimeUtils.setNoon(instance2);
                    long todayMillis = instance2.getTimeInMillis();
                    DateTimeUtils.setNoon(instance);
                    // Example: an alarm at 07:30 today and a current time of 22:00 both become
                    // today's noon, so the alarm counts as today.
                    if (todayMillis == instance.getTimeInMillis()) {
                        if (!today) {
                            items.add(i3, new HeaderItem(1000 + alarmCount + (long) i3, getString(StringIds.alarmsHeaderToday)));
                            today = true;
                            i3++;
                        }
                    } else {
                        Calendar instance3 = Calendar.getInstance();
                        DateTimeUtils.setNoon(instance3);
                        // Field 5 is DAY_OF_MONTH. Adding one calendar day from noon lands on the
                        // next day's noon, even across a daylight saving change.
                        instance3.add(5, 1);
                        long tomorrowMillis = instance3.getTimeInMillis();
                        DateTimeUtils.setNoon(instance);
                        if (tomorrowMillis == instance.getTimeInMillis()) {
                            if (!tomorrow) {
                                items.add(i3, new HeaderItem(1000 + alarmCount + (long) i3, getString(StringIds.alarmsHeaderTomorrow)));
                                tomorrow = true;
                                i3++;
                            }
                        } else {
                            Calendar instance4 = Calendar.getInstance();
                            DateTimeUtils.setNoon(instance4);
                            // Two calendar days, again counted from noon.
                            instance4.add(5, 2);
                            long afterTomorrowMillis = instance4.getTimeInMillis();
                            DateTimeUtils.setNoon(instance);
                            if (afterTomorrowMillis == instance.getTimeInMillis()) {
                                if (!afterTomorrow) {
                                    items.add(i3, new HeaderItem(1000 + alarmCount + (long) i3, getString(StringIds.alarmsHeaderInTwoDays)));
                                    afterTomorrow = true;
                                    i3++;
                                }
                            } else if (DateTimeUtils.isSameWeek(instance)) {
                                if (!thisWeek) {
                                    items.add(i3, new HeaderItem(1000 + alarmCount + (long) i3, getString(StringIds.alarmsHeaderThisWeek)));
                                    thisWeek = true;
                                    i3++;
                                }
                            } else {
                                Calendar instance5 = Calendar.getInstance();
                                // Field 3 is WEEK_OF_YEAR and 1 is YEAR; a date counts as next
                                // week when both match those of now plus seven days, so the time
                                // of day does not matter.
                                instance5.add(5, 7);
                                int i2 = instance5.get(3);
                                int i4 = instance5.get(1);
                                if (i2 == instance.get(3) && i4 == instance.get(1)) {
                                    if (!nextWeek) {
                                        items.add(i3, new HeaderItem(1000 + alarmCount + (long) i3, getString(StringIds.alarmsHeaderNextWeek)));
                                        nextWeek = true;
                                        i3++;
                                    }
                                } else {
                                    Calendar instance6 = Calendar.getInstance();
                                    // Field 2 is MONTH: same month and year as now counts as this
                                    // month.
                                    int i5 = instance6.get(2);
                                    int i6 = instance6.get(1);
                                    if (i5 == instance.get(2) && i6 == instance.get(1)) {
                                        if (!thisMonth) {
                                            items.add(i3, new HeaderItem(1000 + alarmCount + (long) i3, getString(StringIds.alarmsHeaderThisMonth)));
                                            thisMonth = true;
                                            i3++;
                                        }
                                    } else {
                                        Calendar instance7 = Calendar.getInstance();
                                        // One month ahead clamps the day, e.g. January 31 plus one
                                        // month lands in late February, so only month and year are
                                        // compared.
                                        instance7.add(2, 1);
                                        int i7 = instance7.get(2);
                                        int i8 = instance7.get(1);
                                        if (i7 == instance.get(2) && i8 == instance.get(1)) {
                                            if (!nextMonth) {
                                                items.add(i3, new HeaderItem(1000 + alarmCount + (long) i3, getString(StringIds.alarmsHeaderNextMonth)));
                                                nextMonth = true;
                                                i3++;
                                            }
                                        } else if (Calendar.getInstance().get(1) == instance.get(1)) {
                                            if (!thisYear) {
                                                items.add(i3, new HeaderItem(1000 + alarmCount + (long) i3, getString(StringIds.alarmsHeaderThisYear)));
                                                thisYear = true;
                                                i3++;
                                            }
                                        } else {
                                            Calendar instance8 = Calendar.getInstance();
                                            instance8.add(1, 1);
                                            if (instance8.get(1) == instance.get(1)) {
                                                if (!nextYear) {
                                                    items.add(i3, new HeaderItem(1000 + alarmCount + (long) i3, getString(StringIds.alarmsHeaderNextYear)));
                                                    nextYear = true;
                                                    i3++;
                                                }
                                            } else {
                                                Calendar instance9 = Calendar.getInstance();
                                                instance9.add(1, 2);
                                                // The later header needs a year at least two past
                                                // the current one; dates in earlier years match no
                                                // group and get no header.
                                                if (instance9.get(1) <= instance.get(1) && !other) {
                                                    items.add(i3, new HeaderItem(1000 + alarmCount + (long) i3, getString(StringIds.alarmsHeaderLater)));

                                                    other = true;
                                                    i3++;
                                                }
                                            }
                                        }

                                    }

                                }

                            }

                        }

                    }

                } else if (!special) {
                    // Special alarms share one header; under sort order 2 the disabled test comes
                    // first, so a disabled special alarm lands under the disabled header.
                    items.add(i3, new HeaderItem(1000 + alarmCount + (long) i3, getString(StringIds.alarmsHeaderSpecial)));
                    special = true;
                    i3++;
                }
            }

        }

        // The list mixes HeaderItem and BaseAlarm objects, each header placed just before the
        // first alarm of its section.
        return items;
    }
}
