/*
 * Starts the - repeat: sets decrementing and posts decrementTask after repeatDelay. The task then
 * reposts itself every repeatInterval until the touch listener clears the flag.
 */
package seekbar;

import android.view.View;

/** Holding - starts the repeating decrement. */
public final class SeekBarSubtractLongClickListener implements View.OnLongClickListener {
    public final SeekBarControl control;

    public SeekBarSubtractLongClickListener(SeekBarControl control) {
        this.control = control;
    }

    @Override
    public boolean onLongClick(View v) {
        control.decrementing = true;
        control.handler.postDelayed(control.decrementTask, control.repeatDelay);
        return true;
    }
}
