package app.shadow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.fragment.NotificationSettingsHandler;
import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzahq;
import com.google.android.gms.internal.measurement.zzaic;
import com.google.android.gms.internal.measurement.zzail;

import java.util.Calendar;
import java.util.List;

import app.alarm.text.DisablerType;
import app.checks.Equality;
import app.collections.CollectionBase;
import app.elevation.ShadowParams;
import app.log.AppLog;
import app.media.player.FlagRegistry;
import app.media.player.FlagSupplier;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import time.Duration;

public class ShadowUtils implements FlagSupplier {
    /**
     * Each constant's kind picks one branch of produce(): 3 to 6 have their own case, and 7 or any
     * other value falls to the default.
     */
    public static final ShadowUtils BOOLEAN_FLAG = new ShadowUtils(3);
    public static final ShadowUtils SHARED_FLAG = new ShadowUtils(4);
    public static final ShadowUtils STANDALONE_FLAG = new ShadowUtils(5);
    public static final ShadowUtils SHARED_FLAG_ALT = new ShadowUtils(6);
    public static final ShadowUtils DEFAULT_FLAG = new ShadowUtils(7);
    public final int kind;

    public ShadowUtils(int kind) {
        this.kind = kind;
    }

    /**
     * Nulls the half-open range [from, to): index to is left untouched, and from >= to changes
     * nothing.
     */
    public static final void clearRange(Object[] array, int from, int to) {
        Equality.checkNotNullParameter(array, "<this>");
        while (from < to) {
            array[from] = null;
            from++;
        }
    }

    public static final String arrayToString(Object[] array, int offset, int length, CollectionBase collectionBase) {
        // Reserves about three characters per element plus the brackets, e.g. length 4 gives
        // capacity 14; the builder grows past that as needed.
        StringBuilder sb = new StringBuilder((length * 3) + 2);
        sb.append("[");
        // Reads array[offset] through array[offset + length - 1]; length 0 yields "[]".
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Object element = array[offset + i];
            // A collection that contains itself prints a placeholder instead of recursing into its
            // own toString.
            if (element == collectionBase) {
                sb.append("(this Collection)");
            } else {
                sb.append(element);
            }
        }
        sb.append("]");
        String result = sb.toString();
        Equality.checkNotNullValue(result, "toString(...)");
        return result;
    }

    // Type 1 selects the indexed factory; every other type gets the empty one.
    public static AppHelpers createHelper(int type) {
        if (type != 0) {
            if (type != 1) {
                return new EmptyFactory();
            }
            return new Factory(0);
        }
        return new EmptyFactory();
    }

    public static void setShadowElevation(ViewGroup viewGroup, float f) {
        Drawable background = viewGroup.getBackground();
        // Backgrounds that are not a ShadowDrawable are left unchanged.
        if (background instanceof ShadowDrawable) {
            ((ShadowDrawable) background).setElevation(f);
        }
    }

    public static void updateShadowElevation(View view, ShadowDrawable shadowDrawable) {
        ShadowParams shadowParams = shadowDrawable.drawableState.shadowParams;
        // With no shadow params, or with them disabled, the stored parent elevation is not
        // recomputed and may be stale.
        if (shadowParams == null || !shadowParams.enabled) {
            return;
        }
        float f = 0.0f;
        ViewParent parent = view.getParent();
        // Sums the elevation of every View ancestor and stops at the first parent that is not a
        // View.
        while (parent instanceof View) {
            f += ((View) parent).getElevation();
            parent = parent.getParent();
        }
        ShadowDrawable.DrawableState state = shadowDrawable.drawableState;
        // updateElevation runs only when the summed ancestor elevation actually changed.
        if (state.parentElevation != f) {
            state.parentElevation = f;
            shadowDrawable.updateElevation();
        }
    }

    public static void refreshShadowElevation(ViewGroup viewGroup) {
        Drawable background = viewGroup.getBackground();
        if (background instanceof ShadowDrawable) {
            ShadowDrawable shadowDrawable = (ShadowDrawable) background;
            float f = 0.0f;
            ShadowParams shadowParams = shadowDrawable.drawableState.shadowParams;
            if (shadowParams == null || !shadowParams.enabled) {
                return;
            }
            ViewParent parent = viewGroup.getParent();
            while (parent instanceof View) {
                f += ((View) parent).getElevation();
                parent = parent.getParent();
            }
            ShadowDrawable.DrawableState state = shadowDrawable.drawableState;
            if (state.parentElevation != f) {
                state.parentElevation = f;
                shadowDrawable.updateElevation();
            }
        }
    }

    public static void showAlarmToast(BaseAlarm baseAlarm, Context context) {
        // Starts empty so that the log line below still runs, with blank text, when
        // describeTimeUntil or the toast throws.
        String str = "";
        try {
            str = describeTimeUntil(baseAlarm, context);
            Toast.makeText(context, str, 1).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppLog.isContextReady(context)) {
            AppLog.logInfo("Showing pop toast: " + str);
        }
    }

    public static void showToastResource(int i, Context context) {
        try {
            Toast.makeText(context.getApplicationContext(), AppUtils.getLocalizedString(i, context.getApplicationContext()), 1).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppLog.isContextReady(context)) {
            // The text is looked up again here with the caller's context, not the application
            // context used for the toast.
            AppLog.logInfo("Showing pop toast2: " + AppUtils.getLocalizedString(i, context));
        }
    }

    public static void showToastMessage(Context context, String str) {
        try {
            Toast.makeText(context.getApplicationContext(), str, 1).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppLog.isContextReady(context.getApplicationContext())) {
            context.getApplicationContext();
            AppLog.logInfo("Showing pop toast1: " + str);
        }
    }

    public static String describeTimeUntil(BaseAlarm baseAlarm, Context context) {
        String yearsText;
        String daysText;
        String hoursText;
        String secondsText;
        // Time left is the next ring time minus now, split into fields.
        Duration remaining = new Duration(baseAlarm.snoozeTime - System.currentTimeMillis());
        // Under one minute, with days, hours and minutes all zero, a single fixed string replaces
        // the breakdown.
        if (remaining.days == 0 && remaining.hours == 0 && remaining.minutes == 0) {
            return AppUtils.getLocalizedString(StringIds.utusTrbpMhjozvTyAacrq, context);
        }
        Calendar.getInstance().setTimeInMillis(baseAlarm.time);
        // This empty string also stands in for every zero field; each non-zero field carries a
        // trailing space so the joined parts stay separated.
        String minutesText = "";
        if (remaining.years == 0) {
            yearsText = minutesText;
        } else {
            context.getApplicationContext();
            StringBuilder sb = new StringBuilder();
            NotificationSettingsHandler handler = NotificationSettingsHandler.getInstance();
            sb.append(((DisablerType) handler.delegate).formatYears(remaining.years, context));
            sb.append(" ");
            yearsText = sb.toString();
        }
        if (remaining.days == 0) {
            daysText = minutesText;
        } else {
            context.getApplicationContext();
            StringBuilder sb = new StringBuilder();
            NotificationSettingsHandler handler = NotificationSettingsHandler.getInstance();
            sb.append(((DisablerType) handler.delegate).formatDays(remaining.days, context));
            sb.append(" ");
            daysText = sb.toString();
        }
        if (remaining.hours == 0) {
            hoursText = minutesText;
        } else {
            context.getApplicationContext();
            StringBuilder sb = new StringBuilder();
            NotificationSettingsHandler handler = NotificationSettingsHandler.getInstance();
            sb.append(((DisablerType) handler.delegate).formatHours(remaining.hours, context));
            sb.append(" ");
            hoursText = sb.toString();
        }
        if (remaining.minutes != 0) {
            context.getApplicationContext();
            StringBuilder sb = new StringBuilder();
            NotificationSettingsHandler handler = NotificationSettingsHandler.getInstance();
            sb.append(((DisablerType) handler.delegate).formatMinutes(remaining.minutes, context));
            sb.append(" ");
            minutesText = sb.toString();
        }
        // Seconds appear only when under an hour: 5 min 30 s shows both parts, while 1 h 5 min 30
        // s drops the seconds.
        if (remaining.days == 0 && remaining.hours == 0 && remaining.seconds != 0) {
            context.getApplicationContext();
            StringBuilder sb = new StringBuilder();
            NotificationSettingsHandler handler = NotificationSettingsHandler.getInstance();
            ((DisablerType) handler.delegate).getClass();
            sb.append(Integer.toString(remaining.seconds));
            sb.append(" ");
            sb.append(context.getString(StringIds.cx_utils_calendar_short_seconds));
            secondsText = sb.toString();
        } else {
            secondsText = " ";
        }
        // The prefix string and the year text come first, followed by the day, hour, minute and
        // second parts in that order.
        return com.google.gson.internal.b_2.c(new StringBuilder().append(AppUtils.getLocalizedString(StringIds.cxoeTyAnnqi, context)).append(" ").append(yearsText), daysText, hoursText, minutesText, secondsText);
    }

    @Override
    public Object produce() {
        switch (this.kind) {
            case 3:
                // Only this kind wraps its result in a new Boolean.
                return new Boolean(zzahq.zza());
            case 4: {
                // Reading the registry field loads its class before the flag is read.
                List registry = FlagRegistry.registeredFlags;
                return zzags.zzS();
            }
            case 5: {
                List registry = FlagRegistry.registeredFlags;
                return zzaic.zzb();
            }
            case 6: {
                List registry = FlagRegistry.registeredFlags;
                return zzags.zzc();
            }
            default: {
                List registry = FlagRegistry.registeredFlags;
                return zzail.zza();
            }
        }
    }
}
