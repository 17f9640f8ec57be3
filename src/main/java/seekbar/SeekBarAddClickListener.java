/*
 * Moves the SeekBarControl up one step on a tap; step ignores targets above maxValue.
 */
package seekbar;

import android.view.View;

/** A tap on + adds one step. */
public final class SeekBarAddClickListener implements View.OnClickListener {
    public final SeekBarControl control;

    public SeekBarAddClickListener(SeekBarControl control) {
        this.control = control;
    }

    @Override
    public void onClick(View v) {
        control.step(1);
    }
}
