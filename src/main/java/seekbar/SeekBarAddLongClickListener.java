/*
 * Starts the + repeat: sets incrementing and posts incrementTask after repeatDelay. The task then
 * reposts itself every repeatInterval until the touch listener clears the flag.
 */
package seekbar;

import android.view.View;

/** Holding + starts the repeating increment. */
public final class SeekBarAddLongClickListener implements View.OnLongClickListener {
    public final SeekBarControl control;

    public SeekBarAddLongClickListener(SeekBarControl control) {
        this.control = control;
    }

    @Override
    public boolean onLongClick(View v) {
        control.incrementing = true;
        control.handler.postDelayed(control.incrementTask, control.repeatDelay);
        return true;
    }
}
