/*
 * Ends the + repeat when the finger lifts or the gesture is cancelled, by clearing incrementing
 * and removing any pending incrementTask.
 */
package seekbar;

import android.view.MotionEvent;
import android.view.View;

/** Releasing + stops the repeat. */
public final class SeekBarAddTouchListener implements View.OnTouchListener {
    public final SeekBarControl control;

    public SeekBarAddTouchListener(SeekBarControl control) {
        this.control = control;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            control.incrementing = false;
            control.handler.removeCallbacks(control.incrementTask);
        }
        // Returning false leaves the event to the button's normal handling, so clicks and long
        // clicks still fire.
        return false;
    }
}
