/*
 * Ends the - repeat when the finger lifts or the gesture is cancelled, by clearing decrementing
 * and removing any pending decrementTask.
 */
package seekbar;

import android.view.MotionEvent;
import android.view.View;

/** Releasing - stops the repeat. */
public final class SeekBarSubtractTouchListener implements View.OnTouchListener {
    public final SeekBarControl control;

    public SeekBarSubtractTouchListener(SeekBarControl control) {
        this.control = control;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            control.decrementing = false;
            control.handler.removeCallbacks(control.decrementTask);
        }
        // Returning false leaves the event to the button's normal handling, so clicks and long
        // clicks still fire.
        return false;
    }
}
