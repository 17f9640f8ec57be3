/*
 * A vertical layout whose seek bar progress (0..maxValue) is mirrored in progress and shown in
 * valueView through getPosition and formatValue. The +/- listeners call step, or hold the
 * incrementing/decrementing flags while IncrementTask and DecrementTask step once per
 * repeatInterval on handler. With useValueArray, positions map to the values and summaries arrays.
 */
package seekbar;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar with a value label, min/max labels and +/- buttons that repeat while held. Its views,
 * handler and repeat tasks are set up by v3.SeekBarPreference.
 */
public class SeekBarControl extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * The raw bar progress, 0..maxValue; getPosition turns it into the number shown.
     */
    public int progress;
    public int maxValue;
    public String singleValueSummary;
    public String multipleValuesSummary;
    public int repeatDelay;
    public int repeatInterval;
    public IncrementTask incrementTask;
    public DecrementTask decrementTask;
    /**
     * Set by the long-click listeners and cleared by the touch listeners; a repeat task stops once
     * its flag is false.
     */
    public boolean incrementing;
    public boolean decrementing;
    public Handler handler;
    public AppCompatSeekBar seekBar;
    public TextView valueView;
    public TextView minValueView;
    public TextView maxValueView;
    public ImageView addButton;
    public ImageView subtractButton;
    public boolean addSummaryToZeroValue;
    public boolean zeroBased;
    public boolean showMinMaxLabels;
    public boolean useValueArray;
    /**
     * Indexed by position. values holds the stored strings and summaries the labels shown; both
     * are read only when useValueArray is set.
     */
    public CharSequence[] values;
    public CharSequence[] summaries;

    public SeekBarControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
        // Fires for drags, step and setProgress alike, so the label follows every change.
        progress = bar.getProgress();
        valueView.setText(formatValue(getPosition()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    /** When not zero based, progress 0 reports as 1. */
    public int getPosition() {
        // For example, progress 4 shows as 5.
        return zeroBased ? progress : progress + 1;
    }

    public String getPositionValue() {
        return useValueArray ? values[progress].toString() : null;
    }

    /** Labels are used inside 0..maxValue; otherwise the number gets its unit. */
    public String formatValue(int position) {
        // Without labels, position 3 with summaries "minute"/"minutes" gives "3 minutes" and
        // position 1 gives "1 minute". Position 0 gives "0", or "0 minute" when
        // addSummaryToZeroValue is set.
        if (useValueArray && position >= 0 && position <= maxValue)
            return summaries[position].toString();
        if (position == 0)
            return addSummaryToZeroValue ? position + " " + singleValueSummary : Integer.toString(position);
        return position + " " + (position == 1 ? singleValueSummary : multipleValuesSummary);
    }

    public void setPosition(int value) {
        progress = value;
        if (seekBar != null) {
            // setMax and setProgress fire onProgressChanged, which would overwrite progress.
            seekBar.setMax(maxValue);
            seekBar.setProgress(value);
            seekBar.refreshDrawableState();
            progress = value;
        }
    }

    /** Matches the values first; otherwise the text is read as an index, above max meaning max. */
    public void setPositionValue(String value) {
        if (!useValueArray || TextUtils.isEmpty(value))
            return;
        for (int i = 0; i < values.length; i++) {
            if (values[i].toString().equals(value)) {
                // A match past maxValue is clamped to the bar's range.
                setPosition(Math.min(i, maxValue));
                return;
            }
        }
        int position;
        try {
            position = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            position = -1;
        }
        // For example, with maxValue 10, "7" gives 7, "25" gives 10, and unparsable text (read as
        // -1) also gives 10.
        setPosition(position == -1 || position > maxValue ? maxValue : position);
    }

    public void setMaxValue(int max) {
        maxValue = max;
        if (seekBar != null) {
            // Saved because setMax can clamp the bar and fire onProgressChanged, which rewrites
            // progress.
            int current = progress;
            if (seekBar.getMax() != maxValue)
                seekBar.setMax(maxValue);
            progress = current;
            seekBar.setProgress(progress);
        }
    }

    public void setSingleValueSummary(String summary) {
        singleValueSummary = summary;
    }

    public void setMultipleValuesSummary(String summary) {
        multipleValuesSummary = summary;
    }

    public void setValuesSummary(String summary) {
        // One label for both singular and plural.
        singleValueSummary = summary;
        multipleValuesSummary = summary;
    }

    public void setAddSummaryToZeroValue(boolean enabled) {
        addSummaryToZeroValue = enabled;
    }

    public final void step(int delta) {
        // Targets outside 0..maxValue are dropped, not clamped, so + at maxValue does nothing.
        // progress and the label update through onProgressChanged.
        int value = progress + delta;
        if (value >= 0 && value <= maxValue)
            seekBar.setProgress(value);
    }

    /** Adds one step and repeats while the + button is held. */
    public static final class IncrementTask implements Runnable {
        public final SeekBarControl control;

        public IncrementTask(SeekBarControl control) {
            this.control = control;
        }

        @Override
        public void run() {
            // Once the flag is false the task neither steps nor reposts itself, so the chain ends
            // even if a callback was not removed.
            if (control.incrementing) {
                control.step(1);
                control.handler.postDelayed(this, control.repeatInterval);
            }
        }
    }

    /** Takes one step off and repeats while the - button is held. */
    public static final class DecrementTask implements Runnable {
        public final SeekBarControl control;

        public DecrementTask(SeekBarControl control) {
            this.control = control;
        }

        @Override
        public void run() {
            // The same ending rule as IncrementTask, driven by the decrementing flag.
            if (control.decrementing) {
                control.step(-1);
                control.handler.postDelayed(this, control.repeatInterval);
            }
        }
    }
}
