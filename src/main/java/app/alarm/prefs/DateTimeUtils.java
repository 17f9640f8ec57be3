package app.alarm.prefs;

import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.util.Size;
import android.util.SizeF;

import app.log.AppLog;
import app.log2.Logger2;

import dispatch.DispatchedContinuation;
import dispatch.Marker;
import dispatch.Markers;

import continuation.ResumableContinuation;

import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzahk;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.internal.Intrinsics;

import suppliers.Defaults;
import suppliers.Factory;

import cancellation.CancellableContinuation;
import cancellation.CompletedState;
import cancellation.ContinuationStates;

import tuples.ValuePair;

import geometry.FloatPoints;

/**
 * Each instance is a Factory whose create() result depends only on kind; the four shared constants
 * cover kinds 4 to 7.
 */
public final class DateTimeUtils implements Factory {
    public static final DateTimeUtils FIRST_FACTORY = new DateTimeUtils(4);
    public static final DateTimeUtils SECOND_FACTORY = new DateTimeUtils(5);
    public static final DateTimeUtils THIRD_FACTORY = new DateTimeUtils(6);
    public static final DateTimeUtils FOURTH_FACTORY = new DateTimeUtils(7);
    public final int kind;

    public DateTimeUtils(int kind) {
        this.kind = kind;
    }

    /**
     * Stores the eight values in argument order, so v0 lands at index 0 and v7 at index 7.
     */
    public static final FloatPoints createFloats(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7) {
        return new FloatPoints(new float[]{v0, v1, v2, v3, v4, v5, v6, v7});
    }

    /**
     * Builds a Bundle presized for all pairs. Every pair's first element must be a String, or the
     * cast throws ClassCastException. A repeated key keeps the later pair's value, since each put
     * replaces the earlier entry. An unsupported value type throws IllegalArgumentException and
     * the partly filled bundle is never returned.
     */
    public static final android.os.Bundle toBundle(ValuePair... pairs) {
        android.os.Bundle bundle2 = new android.os.Bundle(pairs.length);
        int i10;
        i10 = 0;
        int length = pairs.length;
        while (i10 < length) {
            ValuePair pair = pairs[i10];
            String key = (String) pair.first;
            Object value = pair.second;
            // A null value is stored as a null String, so the key exists but typed getters return
            // their defaults.
            if (value == null) {
                bundle2.putString(key, null);
            } else {
                // Branch order matters: boxed primitives, String and all arrays are Serializable,
                // so the Serializable checks come only after every more specific type.
                if (value instanceof Boolean) {
                    bundle2.putBoolean(key, (Boolean)value);
                } else {
                    if (value instanceof Byte) {
                        bundle2.putByte(key, ((Number)value).byteValue());
                    } else {
                        if (value instanceof Character) {
                            bundle2.putChar(key, (Character)value);
                        } else {
                            if (value instanceof Double) {
                                bundle2.putDouble(key, ((Number)value).doubleValue());
                            } else {
                                if (value instanceof Float) {
                                    bundle2.putFloat(key, ((Number)value).floatValue());
                                } else {
                                    if (value instanceof Integer) {
                                        bundle2.putInt(key, ((Number)value).intValue());
                                    } else {
                                        if (value instanceof Long) {
                                            bundle2.putLong(key, ((Number)value).longValue());
                                        } else {
                                            if (value instanceof Short) {
                                                bundle2.putShort(key, ((Number)value).shortValue());
                                            } else {
                                                // Bundle is itself Parcelable, so it must be tested
                                                // before the Parcelable branch to reach putBundle.
                                                if (value instanceof Bundle) {
                                                    bundle2.putBundle(key, (Bundle)value);
                                                } else {
                                                    if (value instanceof CharSequence) {
                                                        bundle2.putCharSequence(key, (CharSequence)value);
                                                    } else {
                                                        if (value instanceof Parcelable) {
                                                            bundle2.putParcelable(key, (Parcelable)value);
                                                        } else {
                                                            if (value instanceof boolean[]) {
                                                                bundle2.putBooleanArray(key, (boolean[])value);
                                                            } else {
                                                                if (value instanceof byte[]) {
                                                                    bundle2.putByteArray(key, (byte[])value);
                                                                } else {
                                                                    if (value instanceof char[]) {
                                                                        bundle2.putCharArray(key, (char[])value);
                                                                    } else {
                                                                        if (value instanceof double[]) {
                                                                            bundle2.putDoubleArray(key, (double[])value);
                                                                        } else {
                                                                            if (value instanceof float[]) {
                                                                                bundle2.putFloatArray(key, (float[])value);
                                                                            } else {
                                                                                if (value instanceof int[]) {
                                                                                    bundle2.putIntArray(key, (int[])value);
                                                                                } else {
                                                                                    if (value instanceof long[]) {
                                                                                        bundle2.putLongArray(key, (long[])value);
                                                                                    } else {
                                                                                        if (value instanceof short[]) {
                                                                                            bundle2.putShortArray(key, (short[])value);
                                                                                        } else {
                                                                                            if (value instanceof Object[]) {
                                                                                                // For object arrays the runtime component type
                                                                                                // decides, not the elements, so an empty String[]
                                                                                                // still goes to putStringArray.
                                                                                                Class componentType = value.getClass().getComponentType();
                                                                                                Intrinsics.checkNotNull(componentType);
                                                                                                if (Parcelable.class.isAssignableFrom(componentType)) {
                                                                                                    bundle2.putParcelableArray(key, (Parcelable[])value);
                                                                                                } else {
                                                                                                    // String is tested before CharSequence because every
                                                                                                    // String array would also match the CharSequence
                                                                                                    // branch.
                                                                                                    if (String.class.isAssignableFrom(componentType)) {
                                                                                                        bundle2.putStringArray(key, (String[])value);
                                                                                                    } else {
                                                                                                        if (CharSequence.class.isAssignableFrom(componentType)) {
                                                                                                            bundle2.putCharSequenceArray(key, (CharSequence[])value);
                                                                                                        } else {
                                                                                                            // Arrays of any other Serializable component type
                                                                                                            // are stored whole as one Serializable value.
                                                                                                            if (Serializable.class.isAssignableFrom(componentType)) {
                                                                                                                bundle2.putSerializable(key, (Serializable)value);
                                                                                                            } else {
                                                                                                                StringBuilder stringBuilder = new StringBuilder();
                                                                                                                stringBuilder.append("Illegal value array type " + componentType.getCanonicalName() + " for key \"" + key + "\"");
                                                                                                                throw new IllegalArgumentException(stringBuilder.toString());
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            } else {
                                                                                                if (value instanceof Serializable) {
                                                                                                    bundle2.putSerializable(key, (Serializable)value);
                                                                                                } else {
                                                                                                    if (value instanceof android.os.IBinder) {
                                                                                                        bundle2.putBinder(key, (IBinder)value);
                                                                                                    } else {
                                                                                                        if (value instanceof Size) {
                                                                                                            bundle2.putSize(key, (Size)value);
                                                                                                        } else {
                                                                                                            if (value instanceof SizeF) {
                                                                                                                bundle2.putSizeF(key, (SizeF)value);
                                                                                                            } else {
                                                                                                                StringBuilder stringBuilder2 = new StringBuilder();
                                                                                                                stringBuilder2.append("Illegal value type " + value.getClass().getCanonicalName() + " for key \"" + key + "\"");
                                                                                                                throw new IllegalArgumentException(stringBuilder2.toString());
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            i10++;
        }
        return bundle2;
    }

    // Position of the given day within the week; the week starts on Sunday when sundayFirst is set, else on Monday.
    public static int weekdayIndex(boolean sundayFirst, java.util.Calendar calendar) {
        // Field 7 is Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday. With a Monday
        // start, Monday gives 0 and Sunday falls to the default 6; with a Sunday start, Sunday
        // gives 0 and Saturday 6.
        int dayOfWeek = calendar.get(7);
        if (!sundayFirst) {
            switch (dayOfWeek) {
                case 2:
                    return 0;
                case 3:
                    return 1;
                case 4:
                    return 2;
                case 5:
                    return 3;
                case 6:
                    return 4;
                case 7:
                    return 5;
                default:
                    return 6;
            }
        }
        switch (dayOfWeek) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Returns today at 23:59:59.999 in the default time zone; fields 11 to 14 are hour of day,
     * minute, second and millisecond.
     */
    public static java.util.Calendar endOfDay() {
        java.util.Calendar calendar = Calendar.getInstance();
        calendar = (Calendar)calendar.clone();
        calendar.set(11, 23);
        calendar.set(12, 59);
        calendar.set(13, 59);
        calendar.set(14, 999);
        return calendar;
    }

    /**
     * Falls back to 24-hour format when the platform method is missing at runtime.
     */
    public static boolean is24HourFormat(android.content.Context context) {
        try {
            return DateFormat.is24HourFormat(context);
        } catch (NoSuchMethodError e) {
            // Logging is skipped when the log context is not ready; the result is true either way.
            if (AppLog.isContextReady(context)) {
                Logger2.getInstance().maxLinesInHistory = 1500;
                Logger2.getInstance().log("Error in getting time format");
            }
            return true;
        }
    }

    // Position of the first day of the calendar's month within the week.
    public static int monthStartWeekdayIndex(boolean sundayFirst, java.util.Calendar calendar) {
        // Works on a clone so the caller's calendar keeps its day; field 5 is DAY_OF_MONTH. If the
        // 1st is a Wednesday, the result is 2 with a Monday start and 3 with a Sunday start.
        Calendar monthStart = (Calendar)calendar.clone();
        monthStart.set(5, 1);
        int dayOfWeek = monthStart.get(7);
        if (!sundayFirst) {
            switch (dayOfWeek) {
                case 2:
                    return 0;
                case 3:
                    return 1;
                case 4:
                    return 2;
                case 5:
                    return 3;
                case 6:
                    return 4;
                case 7:
                    return 5;
                default:
                    return 6;
            }
        }
        switch (dayOfWeek) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Uses the application context's locale-aware date format; time is in epoch milliseconds.
     */
    public static String formatDate(long time, android.content.Context context) {
        java.util.Date date = new Date(time);
        String format = DateFormat.getDateFormat(context.getApplicationContext()).format(date);
        return format;
    }

    /**
     * Both offsets are in milliseconds. The time moves back by the device's current offset minus
     * the selected one: device 7200000 and selected 0 give timeMilis - 7200000. Equal offsets
     * return timeMilis unchanged. DST is judged for the current moment, not for timeMilis.
     */
    public static long adjustToTimeZoneOffset(int selectedTimeZoneOffset, long timeMilis) {
        int calendarTimeZoneOffset;
        java.util.Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMilis);
        calendarTimeZoneOffset = DateTimeUtils.getTimeZoneOffset();
        // Changing the zone keeps the instant, so only the subtraction below moves the result.
        calendar.setTimeZone(TimeZone.getDefault());
        if (calendarTimeZoneOffset != selectedTimeZoneOffset) {
            calendar.setTimeInMillis(timeMilis - (calendarTimeZoneOffset - selectedTimeZoneOffset));
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Raw offset of the default zone plus its DST savings when the current moment is in daylight
     * time. Raw 3600000 with 3600000 savings gives 7200000 in summer and 3600000 otherwise.
     */
    public static int getTimeZoneOffset() {
        int result;
        java.util.TimeZone timeZone = Calendar.getInstance().getTimeZone();
        result = timeZone.getRawOffset();
        if (timeZone.inDaylightTime(new Date())) {
            result += timeZone.getDSTSavings();
        }
        return result;
    }

    /**
     * Produces the time, a space, then the date; the time uses "HH:mm" in 24-hour mode and "hh:mm
     * a" otherwise, in the default locale.
     */
    public static String formatTime(long time, android.content.Context context) {
        java.text.DateFormat format;
        StringBuilder stringBuilder = new StringBuilder();
        format = DateFormat.is24HourFormat(context) ? new SimpleDateFormat("HH:mm", Locale.getDefault()) : new SimpleDateFormat("hh:mm a", Locale.getDefault());
        stringBuilder.append(format.format(new Date(time)));
        stringBuilder.append(" ");
        stringBuilder.append(DateTimeUtils.formatDate(time, context));
        return stringBuilder.toString();
    }

    /**
     * Pattern gives hours, minutes, seconds and milliseconds, then day, month and four-digit year,
     * in the default time zone.
     */
    public static String formatTimestamp(long time) {
        java.util.Date date = new Date(time);
        String format = new SimpleDateFormat("HH:mm:ss.SSS dd-MM-yyyy", Locale.getDefault()).format(date);
        return format;
    }

    /**
     * Both instants are moved to noon of their own day in the default zone, so equal results mean
     * the same calendar day whatever the time of day.
     */
    public static boolean isSameDay(long time1, long time2) {
        java.util.Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time1);
        DateTimeUtils.setNoon(calendar);
        long firstNoon = calendar.getTimeInMillis();
        calendar.setTimeInMillis(time2);
        DateTimeUtils.setNoon(calendar);
        return firstNoon == calendar.getTimeInMillis();
    }

    /**
     * Compares field 3 (WEEK_OF_YEAR) and field 1 (YEAR) of the given calendar with those of the
     * current moment.
     */
    public static boolean isSameWeek(java.util.Calendar calendar) {
        java.util.Calendar now = Calendar.getInstance();
        int week = now.get(3);
        int year = now.get(1);
        return week == calendar.get(3) && year == calendar.get(1);
    }

    public static boolean useUsCalendarStyle(android.content.Context context) {
        // A missing preference means the US style is off.
        return AlarmClockApplication.getPreferences(context).getBoolean("key_glob_useUScalendarStyle", false);
    }

    /**
     * Mutates the calendar in place to 12:00:00.000 of its current day; fields 11 to 14 are hour
     * of day, minute, second and millisecond.
     */
    public static void setNoon(java.util.Calendar calendar) {
        calendar.set(11, 12);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
    }

    // Probes known removable storage mount points, falling back to the primary external storage.
    public static File findExternalStorage() {
        // The first path that exists as a directory wins, so list order is priority; the primary
        // external storage directory is returned when none matches.
        String[] paths = {"/storage/sdcard1", "/storage/extsdcard", "/storage/sdcard0/external_sdcard", "/storage/emmc",
                "/storage/external_SD", "/storage/ext_sd", "/storage/removable/sdcard1", "/storage/emulated/0",
                "/mnt/extsdcard", "/mnt/sdcard/external_sd", "/mnt/external_sd", "/mnt/media_rw/sdcard1 ", "/mnt/emmc",
                "/data/sdext", "/data/sdex2", "/data/sdext3", "/data/sdext4", "/sdcard1", "/sdcard2",
                "/storage/microsd", "/removable/microsd", "/Removable/MicroSD", "/sdcard/sd", "/emmc",
                "/mnt/sdcard/external_sd", "/mnt/external_sd", "/mnt/sdcard/bpemmctest", "/mnt/sdcard/_ExternalSD",
                "/mnt/sdcard-ext", "/mnt/Removable/MicroSD", "/mnt/external1", "/mnt/extSdCard", "/mnt/extsd",
                "/mnt/usb_storage", "/mnt/extSdCard"};
        // The bound 35 equals the array length; adding or removing a path needs this number
        // changed too.
        for (int i = 0; i < 35; i++) {
            File file = new File(paths[i]);
            if (file.exists() && file.isDirectory()) {
                return file;
            }
        }
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Continuations that are not a DispatchedContinuation always get a fresh wrapper with mode 1.
     * Otherwise the reusable slot is claimed first, and a cached instance is returned only if it
     * can be reset; failing that, a fresh wrapper with mode 2 is created.
     */
    public static final CancellableContinuation toCompletable(ResumableContinuation continuation) {
        if (!(continuation instanceof DispatchedContinuation)) {
            return new CancellableContinuation<>(1, continuation);
        }
        DispatchedContinuation dispatched = (DispatchedContinuation) continuation;
        AtomicReferenceFieldUpdater updater = DispatchedContinuation.REUSABLE_UPDATER;
        CancellableContinuation reused;
        CancellableContinuation claimed;
        // Claims the reusable continuation slot, retrying while it is concurrently changed.
        claimLoop:
        while (true) {
            // An empty slot is marked claimed directly, leaving nothing to reuse.
            Object state = updater.get(dispatched);
            reused = null;
            Marker claimedMarker = Markers.REUSABLE_CLAIMED;
            if (state == null) {
                updater.set(dispatched, claimedMarker);
                claimed = null;
                break;
            }
            if (state instanceof CancellableContinuation) {
                // Retries the swap while the slot still holds the same instance; once it changes,
                // the outer loop reads it again.
                do {
                    if (updater.compareAndSet(dispatched, state, claimedMarker)) {
                        claimed = (CancellableContinuation) state;
                        break claimLoop;
                    }
                } while (updater.get(dispatched) == state);
                continue;
            }
            // The claimed marker or a Throwable keeps the loop spinning until the slot changes;
            // any other value throws IllegalStateException.
            if (state != claimedMarker && !(state instanceof Throwable)) {
                throw new IllegalStateException(("Inconsistent state " + state).toString());
            }
        }
        if (claimed != null) {
            AtomicReferenceFieldUpdater stateUpdater = CancellableContinuation.STATE_UPDATER;
            Object claimedState = stateUpdater.get(claimed);
            // An instance completed with an idempotent resume is detached and not reused, so a
            // fresh wrapper is created below.
            if (claimedState instanceof CompletedState && ((CompletedState) claimedState).idempotentResume != null) {
                claimed.detachChild();
            } else {
                // Resets the claimed continuation so it can be reused.
                CancellableContinuation.DECISION_UPDATER.set(claimed, 536870911);
                stateUpdater.set(claimed, ContinuationStates.ACTIVE);
                reused = claimed;
            }
            if (reused != null) {
                return reused;
            }
        }
        return new CancellableContinuation<>(2, continuation);
    }

    @Override
    public Object create() {
        // Kinds 4, 5 and 6 each map to their own supplier; every other kind, including 7, falls to
        // the default branch.
        switch (kind) {
            case 4:
                {
                    List defaults = Defaults.values;
                    return zzags.zzO();
                }
            case 5:
                {
                    List defaults = Defaults.values;
                    return zzags.zzav();
                }
            case 6:
                {
                    List defaults = Defaults.values;
                    return zzags.zzac();
                }
            default:
                {
                    List defaults = Defaults.values;
                    return zzahk.zzc();
                }
        }
    }
}
