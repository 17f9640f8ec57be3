/*
 * Turns touch events on a Picker into motion. Past the touch slop, a drag moves the view through
 * the scroller's scrollByOffset; releasing after a drag posts a fling message; releasing without
 * one steps the selection at an edge or passes the tap on. It shares the scroller's handler, and
 * each new touch-down clears that handler's pending messages to stop a running fling or settle.
 */
package app.wheel;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.drabedex.ui.picker.Picker;

public final class TouchController {
    public final Rect padding;
    public final int horizontalEdge;
    public final int verticalEdge;
    public final Offset offset = new Offset();
    public final Picker view;
    /**
     * Kept squared so it can be compared with dx² + dy² without a square root.
     */
    public final int touchSlopSquared;

    public int lastX;
    public int lastY;
    public MotionEvent lastEvent;
    public VelocityTracker velocityTracker;
    public boolean dragging;
    public int activePointer;
    public MotionEvent downEvent;
    public final Handler handler = new Handler();

    public final class Offset {
        public int distanceX;
        public int distanceY;
    }

    public TouchController(Context context, Picker wheelView) {
        view = wheelView;
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        touchSlopSquared = touchSlop * touchSlop;
        padding = wheelView.getStyle().backgroundPadding;
        horizontalEdge = wheelView.getStyle().marginStart;
        verticalEdge = wheelView.getStyle().marginStart;
    }

    // 1 = leading edge, 2 = trailing edge, 0 = middle
    public final int getTouchZone(int x, int y) {
        if (view.isHorizontal()) {
            if (x < padding.left + horizontalEdge) {
                return 1;
            }
            return x > view.getWidth() - padding.right - horizontalEdge ? 2 : 0;
        } else if (y < padding.top + verticalEdge) {
            return 1;
        } else {
            return y > view.getHeight() - padding.bottom - verticalEdge ? 2 : 0;
        }
    }

    /**
     * A drag scrolls the wheel, a quick release flings it and a tap on an edge steps one item,
     * while a tap in the middle starts typed input.
     */
    public final boolean handleEvent(MotionEvent event) {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean horizontal = view.isHorizontal();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.getScroller().handler.removeCallbacksAndMessages(null);
                lastX = x;
                lastY = y;
                dragging = false;
                if (downEvent != null)
                    downEvent.recycle();
                // A copy is kept, since the drag distance is measured from it; the previous copy
                // is recycled first.
                downEvent = MotionEvent.obtain(event);
                if (view.getParent() != null)
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                int dx = x - (int) downEvent.getX();
                int dy = y - (int) downEvent.getY();
                // The slop is measured from the down point, and dragging stays on until release or
                // cancel.
                if (!dragging && dx * dx + dy * dy > touchSlopSquared)
                    dragging = true;
                if (dragging) {
                    // The new offset is the current scroll minus the finger's move since the last
                    // event; scrollY 10 with a 6 px downward move gives 4.
                    int scroll = horizontal ? view.getScrollX() - (x - lastX) : view.getScrollY() - (y - lastY);
                    view.getScroller().scrollByOffset(scroll);
                }
                lastX = x;
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity in pixels per second, as the fling math expects.
                    velocityTracker.computeCurrentVelocity(1000);
                    Message message = view.getScroller().handler.obtainMessage(20);
                    Bundle data = message.getData();
                    data.putFloat("ARG_VELOCITY_X", velocityTracker.getXVelocity());
                    data.putFloat("ARG_VELOCITY_Y", velocityTracker.getYVelocity());
                    long now = SystemClock.uptimeMillis();
                    data.putLong("startTime", now);
                    data.putLong("lastTime", now);
                    // The first frame comes one frame after the release, so its step has a frame's time.
                    view.getScroller().handler.sendMessageDelayed(message, 16L);
                } else {
                    int zone = getTouchZone(x, y);
                    if (zone == 0) {
                        view.onTouchTap(event);
                    } else {
                        // Zone 1 steps back one item and zone 2 forward one.
                        view.shiftSelection(zone == 1 ? -1 : 1);
                        view.notifyPositionChanged();
                    }
                }
                // falls through
            case MotionEvent.ACTION_CANCEL:
                // Shared end of gesture; the posted tick eases any leftover offset back to zero.
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                view.getScroller().postUpdate();
                return true;
            // Other actions, such as extra pointers, are not consumed.
            default:
                return false;
        }
    }
}
