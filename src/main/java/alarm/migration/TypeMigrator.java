package alarm.migration;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.UserManager;
import android.util.Log;

import androidx.cardview.widget.CardView;
import androidx.cardview.widget.CardView$a;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import com.drabedex.alarmclock.alarm.AnnualAlarm;
import com.drabedex.alarmclock.alarm.AnyAlarm;
import com.drabedex.alarmclock.alarm.AnyDeprecatedAlarm;
import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.alarm.CyclicAlarm;
import com.drabedex.alarmclock.alarm.CyclicDeprecatedAlarm;
import com.drabedex.alarmclock.alarm.TimerAlarm;
import com.drabedex.alarmclock.alarm.TimerDeprecatedAlarm;
import com.drabedex.alarmclock.alarmdata.AnnualAlarmData;
import com.drabedex.alarmclock.alarmdata.AnyAlarmData;
import com.drabedex.alarmclock.alarmdata.AnyDeprecatedAlarmData;
import com.drabedex.alarmclock.alarmdata.AlarmDataException;
import com.drabedex.alarmclock.alarmdata.CyclicAlarmData;
import com.drabedex.alarmclock.alarmdata.QuickAlarmData;
import com.drabedex.alarmclock.alarmdata.QuickAlarmDataDeprecated;
import com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue;
import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzaic;
import com.google.gson.Gson;

import alarm.db.AlarmDao;
import alarm.db.AlarmColumns;
import app.alarm3.RepeatRule;
import app.creation.Defaults;
import app.creation.Factory;
import app.id.AppIdProvider;
import kotlin.jvm.internal.Intrinsics;
import app.logging.Creatable;
import reporting.ErrorReporter;
import app.res.cardview.CardViewDelegate;
import app.res.cardview.RoundRectDrawable;
import app.res.cardview.RoundRectHelper;
import app.search.BinarySearch;
import app.util.ArrayMap;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Objects;

/**
 * The type given to the constructor selects what create returns. The values 6 to 9 each have their
 * own case, and any other value, including 10, takes the default.
 */
public class TypeMigrator implements Factory, Creatable {
    public static final TypeMigrator typeSix = new TypeMigrator(6);
    public static final TypeMigrator typeSeven = new TypeMigrator(7);
    public static final TypeMigrator typeEight = new TypeMigrator(8);
    public static final TypeMigrator typeNine = new TypeMigrator(9);
    public static final TypeMigrator typeTen = new TypeMigrator(10);
    public final int type;

    public TypeMigrator(int type)
    {
        this.type = type;
    }

    /**
     * Both arrays get the same new length, and map.size is left as it is.
     */
    public static final void initArrays(ArrayMap map, int size)
    {
        map.hashes = new int[size];
        map.array = new Object[size];
    }

    // Returns 0 when granted, -1 when the permission is denied and -2 when the app op is denied.
    public static int hasPermission(Context context, String permission)
    {
        int pid = android.os.Process.myPid();
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        // The plain permission is checked first, and the app op is only consulted once that
        // passes.
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) { return PermissionChecker.PERMISSION_DENIED; }

        String op = AppOpsManager.permissionToOp(permission);
        // A permission with no app op counts as granted after the check above.
        if (op == null) { return PermissionChecker.PERMISSION_GRANTED; }

        if (packageName == null)
        {
            // With no package name, the first package of this uid is used. A uid with no packages
            // is denied.
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length <= 0) { return PermissionChecker.PERMISSION_DENIED; }
            packageName = packages[0];
        }

        int mode;
        int currentUid = Process.myUid();
        String currentPackageName = context.getPackageName();
        if (currentUid == uid
                && Objects.equals(currentPackageName, packageName))
        {
            // From Q on, the op must be allowed for the calling uid and then for this uid with the
            // app id. A missing AppOpsManager counts as ignored and so as denied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                int callingUid = Binder.getCallingUid();
                mode = appOpsManager == null
                        ? AppOpsManager.MODE_IGNORED
                        : appOpsManager.checkOpNoThrow(op, callingUid, packageName);
                if (mode == AppOpsManager.MODE_ALLOWED)
                {
                    String appId = AppIdProvider.getAppId(context);
                    mode = appOpsManager == null ?
                            AppOpsManager.MODE_IGNORED :
                            appOpsManager.checkOpNoThrow(op, uid, appId);
                }
            }
            else
            {
                AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                // Before Q, noteProxyOpNoThrow also records the access, not only checks it.
                mode = appOpsManager.noteProxyOpNoThrow(op, packageName);
            }
        }
        else
        {
            AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
            mode = appOpsManager.noteProxyOpNoThrow(op, packageName);
        }

        // Every mode other than allowed, including ignored, errored and default, maps to -2.
        return mode != AppOpsManager.MODE_ALLOWED ?
                PermissionChecker.PERMISSION_DENIED_APP_OP :
                PermissionChecker.PERMISSION_GRANTED;
    }

    // Replaces alarms of deprecated types by alarms of the current types.
    public static void migrateAlarms(FragmentActivity activity) {
        AlarmDao alarmsDao = new AlarmDao(activity);
        ArrayList alarmsByType = alarmsDao.getAllByType(2);
        for (Object o : alarmsByType) {
            CyclicDeprecatedAlarm oldAlarm = (CyclicDeprecatedAlarm) o;
            CyclicAlarm newAlarm = new CyclicAlarm(activity);
            newAlarm.copyFrom(oldAlarm, 7);
            newAlarm.intervalData = new RepeatValue(RepeatValue.IntervalType.DAILY, oldAlarm.intervalData).getDatabaseRepeatValue();
            newAlarm.setAlarmData(new CyclicAlarmData(new long[]{oldAlarm.snoozeTime}));
            newAlarm.schedule(activity, true);
            newAlarm.setWeekDays(255, activity);
            // The new alarm is inserted before the old row is deleted, so a failure in between
            // leaves two rows rather than none.
            alarmsDao.insert2(newAlarm);
            alarmsDao.deleteById(oldAlarm.rowId);
        }

        alarmsDao = new AlarmDao(activity);
        // Type 4 rows are read in two passes. This pass converts only those with a repeat rule,
        // and the next pass converts those whose rule is NEVER.
        ArrayList anyAlarmsByType = alarmsDao.getAllByType(4);
        for (Object o : anyAlarmsByType) {
            AnyDeprecatedAlarm oldAlarm = (AnyDeprecatedAlarm) o;
            CyclicAlarm newAlarm = new CyclicAlarm(activity);
            newAlarm.copyFrom(oldAlarm, 7);
            RepeatRule repeatRule = new RepeatRule(oldAlarm.intervalData);
            if (repeatRule.getRepeatInterval() != RepeatRule.RepeatInterval.NEVER) {
                // Any repeat interval other than NEVER and WEEKLY becomes monthly.
                newAlarm.intervalData = (repeatRule.getRepeatInterval() == RepeatRule.RepeatInterval.WEEKLY ? new RepeatValue(RepeatValue.IntervalType.WEEKLY, repeatRule.getIntervalValue()) : new RepeatValue(RepeatValue.IntervalType.MONTHLY, repeatRule.getIntervalValue())).getDatabaseRepeatValue();
                try {
                    newAlarm.setAlarmData(new CyclicAlarmData(AnyDeprecatedAlarmData.getAnyAlarmData(oldAlarm.secondaryData).mAlarmTimes));
                    newAlarm.schedule(activity, true);
                    newAlarm.setWeekDays(255, activity);
                    alarmsDao.insert2(newAlarm);
                    alarmsDao.deleteById(oldAlarm.rowId);
                }
                catch (AlarmDataException e) {
                    // If the old data cannot be read, nothing is inserted and the old row stays.
                    e.printStackTrace();
                }

            }
        }

        alarmsDao = new AlarmDao(activity);
        anyAlarmsByType = alarmsDao.getAllByType(4);
        for (Object o : anyAlarmsByType) {
            AnyDeprecatedAlarm oldAlarm = (AnyDeprecatedAlarm) o;
            AnyAlarm newAlarm = new AnyAlarm(activity);
            newAlarm.copyFrom(oldAlarm, 8);
            if (new RepeatRule(oldAlarm.intervalData).getRepeatInterval() == RepeatRule.RepeatInterval.NEVER) {
                // One-off alarms get -1 as their interval.
                newAlarm.intervalData = -1;
                try {
                    newAlarm.setAlarmData(new AnyAlarmData(AnyDeprecatedAlarmData.getAnyAlarmData(oldAlarm.secondaryData).mAlarmTimes));
                    newAlarm.schedule(activity, true);
                    alarmsDao.insert2(newAlarm);
                    alarmsDao.deleteById(oldAlarm.rowId);
                }
                catch (AlarmDataException e) {
                    e.printStackTrace();
                }

            }
        }

        alarmsDao = new AlarmDao(activity);
        ArrayList timerAlarmsByType = alarmsDao.getAllByType(3);
        for (Object o : timerAlarmsByType) {
            TimerDeprecatedAlarm oldAlarm = (TimerDeprecatedAlarm) o;
            TimerAlarm newAlarm = new TimerAlarm(activity);
            newAlarm.copyFrom(oldAlarm, 9);
            // Minutes become seconds
            newAlarm.intervalData *= 60;
            newAlarm.schedule(activity, true);
            alarmsDao.insert2(newAlarm);
            alarmsDao.deleteById(oldAlarm.rowId);
        }

        alarmsDao = new AlarmDao(activity);
        String[] v = new String[] { Integer.toString(6) };
        // Type 6 rows are read through a direct query ordered by time.
        ArrayList annualAlarms = alarmsDao.readAlarms(alarmsDao.query2("alarms", AlarmColumns.COLUMNS, "type = ?", v, "time"));
        for (Object o : annualAlarms) {
            BaseAlarm alarm = (BaseAlarm) o;
            CyclicAlarm newAlarm = new CyclicAlarm(activity);
            newAlarm.copyFrom(alarm, 7);
            newAlarm.setWeekDays(255, activity);
            newAlarm.intervalData = new RepeatValue(RepeatValue.IntervalType.ANNUAL, 1).getDatabaseRepeatValue();
            AnnualAlarm oldAlarm = (AnnualAlarm) alarm;
            try {
                newAlarm.setAlarmData(new CyclicAlarmData(AnnualAlarmData.getAnnualAlarmData(oldAlarm.secondaryData).getInitialAlarmDate()));
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            newAlarm.schedule(activity, true);
            alarmsDao.insert2(newAlarm);
            alarmsDao.deleteById(oldAlarm.rowId);
        }

        alarmsDao = new AlarmDao(activity);
        // Quick alarms keep their row. The tag is rebuilt from the checked days and timezone
        // offset, and the type changes from 5 to 10.
        ArrayList quickAlarms = alarmsDao.getAllByType(5);
        for (Object o : quickAlarms) {
            BaseAlarm quickAlarm = (BaseAlarm) o;
            QuickAlarmDataDeprecated data = QuickAlarmDataDeprecated.getQuickAlarmData(quickAlarm.secondaryData);
            QuickAlarmData newData = new QuickAlarmData(data.checkedDays);
            newData.timezoneOffset = data.mTimezoneOffset;
            quickAlarm.tag = new Gson().f(newData);
            if (quickAlarm.type == 5) {
                quickAlarm.type = 10;
            }
            alarmsDao.update2(quickAlarm);
        }

    }

    public static void toStringAll(Object... list)
    {
        for (Object obj : list)
        {
            Objects.toString(obj);
        }
    }

    /**
     * A failure while reporting is swallowed, so this never throws to the caller.
     */
    public static void reportException(Exception exception)
    {
        try
        {
            exception.printStackTrace();
            ErrorReporter.getInstance().report(exception);
        }
        catch (Exception ignored)
        {

        }
    }

    /**
     * Reports only while the user is unlocked. Any exception from the check or the report is
     * swallowed, so callers never see one.
     */
    public static void reportExceptionIfUnlocked(Exception exception, Context context)
    {
        try
        {
            exception.printStackTrace();
            if (((UserManager) context.getSystemService("user")).isUserUnlocked())
                ErrorReporter.getInstance().report(exception);
        }
        catch (Exception ignored)
        {

        }
    }

    /**
     * The delegate must be a CardView$a, otherwise the cast throws ClassCastException.
     */
    public static RoundRectDrawable getBackground(CardViewDelegate delegate)
    {
        return (RoundRectDrawable) ((CardView$a) delegate).a;
    }

    /**
     * Finds obj among entries whose hashes are kept sorted in map.hashes. Returns the matching
     * index or a negative value. If no entry has this hash, the value comes from binarySearch. If
     * entries share the hash but none equals obj, the value is ~end, one past that run of equal
     * hashes. For hashes [3, 5, 5, 9], looking for hash 5 without a match gives ~3, which is -4.
     */
    public static final int indexOf(ArrayMap map, Object obj, int hash)
    {
        int N = map.size;
        // An empty map returns -1, which is ~0, without reading the arrays.
        if (N == 0)
        {
            return -1;
        } else
        {
            int index;
            int end;
            int pos;
            boolean matches;
            try
            {
                index = BinarySearch.binarySearch(N, hash, map.hashes);
            } catch (IndexOutOfBoundsException e)
            {
                // An index outside the arrays while searching is reported as a concurrent
                // modification.
                throw new ConcurrentModificationException();
            }
            if (index < 0)
            {
                return index;
            }
            matches = Intrinsics.areEqual(obj, map.array[index]);
            if (matches)
            {
                return index;
            }
            // Entries with the same hash lie next to each other; search after and then before the hit
            end = index + 1;
            while (end < N && map.hashes[end] == hash)
            {
                matches = Intrinsics.areEqual(obj, map.array[end]);
                if (matches)
                {
                    return end;
                }
                end++;
            }
            pos = index - 1;
            while (pos >= 0 && map.hashes[pos] == hash)
            {
                matches = Intrinsics.areEqual(obj, map.array[pos]);
                if (matches)
                {
                    return pos;
                }
                pos += -1;
            }
            // Inserting at ~result keeps all entries with this hash next to each other.
            return ~end;
        }
    }

    public static void logToCrashlyticsIfUnlocked(Context context, String str)
    {
        try
        {
            if(((UserManager)context.getSystemService("user")).isUserUnlocked())
                ErrorReporter.getInstance().log(str);
        }
        catch(Exception ignored) { }
    }

    public static void logToCrashlyticsIfUnlockedCtx(Context context, String str)
    {
        try
        {
            if(((UserManager)context.getSystemService("user")).isUserUnlocked())
                ErrorReporter.getInstance().log(str);
        }
        catch(Exception ignored) { }
    }

    public static void logToCrashlytics(String message)
    {
        try
        {
            ErrorReporter.getInstance().log(message);
        }
        catch (Exception ignored)
        {

        }
    }

    @Override
    public void initLogging(Bundle bundle)
    {
        Log.isLoggable("FirebaseCrashlytics", 3);
    }

    public void setRadius(CardViewDelegate delegate, float radius)
    {
        RoundRectDrawable background1 = getBackground(delegate);
        CardView$a cardDelegate = (CardView$a) delegate;
        boolean prevCompat = cardDelegate.this$0.getUseCompatPadding();
        boolean preventCornerOverlap = cardDelegate.this$0.getPreventCornerOverlap();
        // Bounds are rebuilt and the drawable invalidated only when the radius or one of the two
        // flags changed. Padding is recomputed every time.
        if (radius != background1.radius || background1.useCompatPadding != prevCompat ||
                background1.preventCornerOverlap != preventCornerOverlap)
        {
            background1.radius = radius;
            background1.useCompatPadding = prevCompat;
            background1.preventCornerOverlap = preventCornerOverlap;
            background1.updateBounds(null);
            background1.invalidateSelf();
        }
        updatePadding(delegate);
    }

    public void updatePadding(CardViewDelegate delegate)
    {
        CardView$a cardDelegate = (CardView$a) delegate;
        // Without compat padding the card gets no padding at all.
        if (!cardDelegate.this$0.getUseCompatPadding())
        {
            cardDelegate.a(0, 0, 0, 0);
            return;
        }
        float radius = getBackground(delegate).radius;
        float shadowSize = getBackground(delegate).shadowSize;
        CardView v = cardDelegate.this$0;
        // Padding is rounded up to whole pixels, so 2.1 becomes 3.
        int hPadding = (int) Math.ceil(RoundRectHelper.calculateHorizontalPadding(radius, shadowSize, v.getPreventCornerOverlap()));
        int vPadding = (int) Math.ceil(RoundRectHelper.calculateVerticalPadding(radius, shadowSize, v.getPreventCornerOverlap()));
        cardDelegate.a(hPadding, vPadding, hPadding, vPadding);
    }

    @Override
    public Object create() {
        // Any type other than 6, 7, 8 or 9 falls through to the default case.
        switch (type) {
            case 6:
                {
                    List entries = Defaults.entries;
                    return zzags.zze();
                }
            case 7:
                {
                    List entries = Defaults.entries;
                    return zzags.zzf();
                }
            case 8:
                {
                    List entries = Defaults.entries;
                    return zzaic.zzc();
                }
            case 9:
                {
                    List entries = Defaults.entries;
                    return (int) zzags.zzD();
                }
            default:
                {
                    List entries = Defaults.entries;
                    return zzags.zza();
                }
        }
    }
}
