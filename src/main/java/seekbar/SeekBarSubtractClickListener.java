/*
 * Moves the SeekBarControl down one step on a tap; step ignores targets below zero.
 */
package seekbar;

import android.view.View;

/** A tap on - takes one step off. */
public final class SeekBarSubtractClickListener implements View.OnClickListener {
    public final SeekBarControl control;

    public SeekBarSubtractClickListener(SeekBarControl control) {
        this.control = control;
    }

    @Override
    public void onClick(View v) {
        control.step(-1);
    }
}
