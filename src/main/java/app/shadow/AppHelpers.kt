/*
 * Builds alarm display text and fills editor hints. The relative-time formatter compares a target
 * instant with the current time and the end of today, then picks one of five wordings: less than a
 * minute, a duration, tomorrow, weekday with a day count, or a full date. The hint helper walks up
 * the view hierarchy, and the option lookup maps a zero-based index to a one-based option.
 */
package app.shadow

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView

import androidx.appcompat.widget.WithHint

import app.utils.AppUtils
import app.alarm.prefs.DateTimeUtils
import app.res.ids.StringIds
import app.media.player.FlagSupplier
import app.alarm.text.DisablerType
import com.drabedex.alarmclock.fragment.NotificationSettingsHandler
import time.Duration

import java.util.Calendar
import java.util.Locale

class AppHelpers(@JvmField val type: Int) : FlagSupplier {

    companion object {
        @JvmStatic
        fun formatRelativeTime(timeMidnight: Long, context: Context): String {
            // Both bounds are read once, so every branch compares against the same instants.
            val current = System.currentTimeMillis()
            val endOfDay: Long = DateTimeUtils.endOfDay().timeInMillis
            return when {
                // Still later today, e.g. 30 seconds ahead leaves every larger Duration field at
                // zero, so the less-than-a-minute string is returned.
                timeMidnight > current && timeMidnight < endOfDay -> {
                    val dt: Duration = Duration(timeMidnight - current)
                    if (dt.years == 0 && dt.days == 0 && dt.hours == 0 && dt.minutes == 0 && dt.seconds < 60) {
                        AppUtils.getLocalizedString(StringIds.lessThanMinute, context)
                    } else {
                        dt.toLocalizedString(true, true, false, false, context)
                    }
                }

                // Before the end of tomorrow: within 24 hours of now it stays a duration (01:00
                // tomorrow seen at 22:00 gives 3 hours), otherwise it reads tomorrow.
                timeMidnight < endOfDay + ONE_DAY_MILLIS -> {
                    if (timeMidnight < current + ONE_DAY_MILLIS) {
                        val dt: Duration = Duration(timeMidnight - current)
                        dt.toLocalizedString(true, true, false, false, context)
                    } else {
                        AppUtils.getLocalizedString(StringIds.tomorrow, context)
                    }
                }

                timeMidnight < endOfDay + ONE_DAY_MILLIS * 7 -> {
                    // A day is added before subtracting end of today, so a target 2.5 days past
                    // end of today spans 3.5 days.
                    val dt: Duration = Duration(timeMidnight + ONE_DAY_MILLIS - endOfDay)
                    val cal: Calendar = Calendar.getInstance()
                    cal.setTimeInMillis(timeMidnight)
                    val dayOfWeek: String =
                        cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
                    val inLabel = AppUtils.getLocalizedString(
                        StringIds.inLabel,
                        context
                    )
                    context.applicationContext
                    // The delegate must be a DisablerType or the cast throws ClassCastException.
                    dayOfWeek + " - " + inLabel +
                            " " + (NotificationSettingsHandler.getInstance().delegate as DisablerType)
                        .formatDays(dt.days, context)
                }

                else -> {
                    // A week or more past the end of today is shown as a plain date.
                    val cal: Calendar = Calendar.getInstance()
                    cal.setTimeInMillis(timeMidnight)
                    DateTimeUtils.formatDate(cal.getTimeInMillis(), context)
                }
            }
        }

        @JvmStatic
        fun setHintFromParent(info: EditorInfo, ic: InputConnection?, view: TextView) {
            // Only set hint if we have a connection and hint is not already present
            if (ic != null && info.hintText == null) {
                var parent = view.getParent()
                // Stops at the first parent that is not a View, leaving the hint unset if no
                // WithHint ancestor exists.
                while (parent is View) {
                    val p = parent
                    if (p is WithHint) {
                        val container = p
                        info.hintText = container.hint
                        // Returning here makes the nearest ancestor's hint win over outer
                        // containers.
                        return
                    }
                    parent = p.getParent()
                }
            }
        }

        @JvmStatic
        fun findMatchingOption(targetIndex: Int): Int {
            val options: IntArray = intArrayOf(
                1, 2, 3, 4, 5, 6
            )

            // Matches the option whose zero-based position equals targetIndex, e.g. target 2 gives
            // 3; targets outside 0..5 fall back to 1.
            for (opt in options) {
                val baseIndex: Int = opt - 1
                if (opt == 0) {
                    throw NullPointerException()
                }
                if (baseIndex == targetIndex) {
                    return opt
                }
            }

            return 1
        }

        /**
         * Milliseconds in 24 hours, used for the tomorrow and one-week limits.
         */
        private val ONE_DAY_MILLIS = (24 * 60 * 60 * 1000).toLong()
    }
}
