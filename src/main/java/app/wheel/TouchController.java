package app.wheel;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public final class TouchController {
    public final Rect padding;
    public final int horizontalEdge;
    public final int verticalEdge;
    public final Offset offset = new Offset();
    public final WheelView view;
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

    public TouchController(Context context, WheelView wheelView) {
        view = wheelView;
        int doubleTapSlop = ViewConfiguration.get(context).getScaledDoubleTapSlop();
        // Kept squared so it can be compared with a squared distance without a square root.
        touchSlopSquared = doubleTapSlop * doubleTapSlop;
        // Holds the style's Rect at construction. A later setBackgroundResource replaces that
        // Rect, not this one, and the background must be set before construction or padding is
        // null.
        padding = wheelView.getStyle().backgroundPadding;
        horizontalEdge = wheelView.getStyle().marginStart;
        verticalEdge = wheelView.getStyle().visibleCount;
    }

    // 1 = leading edge, 2 = trailing edge, 0 = middle
    public final int getTouchZone(int x, int y) {
        // A horizontal wheel checks only x and a vertical wheel checks only y, against the padding
        // plus the edge width.
        WheelView wheel = view;
        if (wheel.isHorizontal()) {
            if (x < padding.left + horizontalEdge) {
                return 1;
            }
            return x > wheel.getWidth() - padding.right - horizontalEdge ? 2 : 0;
        } else if (y < padding.top + verticalEdge) {
            return 1;
        } else {
            return y > wheel.getHeight() - padding.bottom - verticalEdge ? 2 : 0;
        }
    }
}
