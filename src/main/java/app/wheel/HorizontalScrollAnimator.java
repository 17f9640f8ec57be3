/*
 * Moves a Picker horizontally through the handler messages of ScrollAnimator. Ticks ease a
 * leftover scrollX back to zero by 5 pixels per frame, flings slow along a cosine curve, and
 * scroll-to-index steps a fifth of an element width per frame toward the target. scrollByOffset
 * does every move and turns a full element width of offset into a one-item selection shift.
 */
package app.wheel;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import com.drabedex.ui.picker.Picker;

public final class HorizontalScrollAnimator extends ScrollAnimator {
    @Override
    public final void onTick() {
        int scrollX = view.getScrollX();
        if (scrollX > 0) {
            // The offset is clamped at zero so it never crosses over; for example 12 becomes 7, 2,
            // then 0.
            scrollX -= 5;
            scrollByOffset(scrollX >= 0 ? scrollX : 0);
        } else if (scrollX < 0) {
            scrollX += 5;
            scrollByOffset(scrollX <= 0 ? scrollX : 0);
        }
        // Ticks repeat until the offset is zero, then the position is reported once.
        if (Math.abs(view.getScrollX()) != 0) {
            postUpdate();
            return;
        }
        view.notifyPositionChanged();
    }

    @Override
    public final void onFling(float velocityX, float velocityY, long flingStartTime, long lastTime) {
        long uptimeMillis = SystemClock.uptimeMillis();
        // The fling lasts half the absolute velocity in milliseconds (2000 px/s lasts 1000 ms).
        // Speed falls from v/2 to zero as cos(progress·π/2), and each step is that speed times the
        // seconds since the last frame. At the start, with 16 ms elapsed, that is 1000·0.016 = 16
        // px.
        float flingDuration = Math.abs(velocityX * 0.5f);
        float elapsedTime = uptimeMillis - flingStartTime;
        if (elapsedTime > 0.0f && elapsedTime < flingDuration) {
            float cosineEasing = (float) (Math.cos((double) ((elapsedTime / flingDuration) * 1.570796f)) * (double) velocityX * 0.5);
            float effectiveVelocity = ((float) (uptimeMillis - lastTime)) / 1000.0f * cosineEasing;
            // A step of 3 px or less, or a speed whose sign differs from velocityX, ends the fling
            // and hands over to the settling ticks.
            if (!(Math.abs(effectiveVelocity) > 3.0f) || !((cosineEasing > 0.0f && velocityX > 0.0f) || (cosineEasing < 0.0f && velocityX < 0.0f))) {
                postUpdate();
                return;
            }

            scrollByOffset((int) (view.getScrollX() - effectiveVelocity));
            long currentTime = SystemClock.uptimeMillis();
            Message message = handler.obtainMessage(20);
            Bundle data = message.getData();

            data.putFloat("ARG_VELOCITY_X", velocityX);
            data.putFloat("ARG_VELOCITY_Y", velocityY);
            data.putLong("startTime", flingStartTime);
            // The start time is kept and lastTime renewed, so the next step measures only the time
            // since this frame.
            data.putLong("lastTime", currentTime);
            handler.sendMessageDelayed(message, 16L);
        } else {
            postUpdate();
        }
    }

    @Override
    public final void onScrollToIndex(int index) {
        Picker<?> wheel = view;
        int selectedIndex = wheel.getSelectedIndex();
        if (index == selectedIndex) {
            postUpdate();
            return;
        }
        int scrollX = wheel.getScrollX();
        int size = wheel.getAdapter().size();
        int diff = index - selectedIndex;
        int absDiff = Math.abs(diff);
        // Chooses a direction as if the list were circular. With size 10, selected 8 and target 1,
        // diff -7 exceeds half the list, so the offset grows; each call moves 0.2 of an element
        // width and reschedules until the selection matches.
        if ((diff < 0 && absDiff < size * 0.5) || (diff > 0 && absDiff > size * 0.5)) {
            scrollByOffset((int) (scrollX - wheel.getElementWidth() * 0.2));
        } else {
            scrollByOffset((int) (scrollX + wheel.getElementWidth() * 0.2));
        }
        scheduleScrollTo(index);
    }

    public final void scrollByOffset(int offset) {
        float f = view.getElementWidth();
        // At one full element width in either direction, the selection shifts by one and the
        // offset restarts at 0. An offset of several widths still shifts only one item.
        if (offset >= f) {
            view.getTouchController().offset.distanceX = 0;
            view.shiftSelection(1);
            offset = 0;
        } else if (offset <= (-f)) {
            view.getTouchController().offset.distanceX = 0;
            view.shiftSelection(-1);
            offset = 0;
        }
        view.scrolling = true;
        view.scrollTo(offset, 0);
        view.scrolling = false;
        view.postInvalidate();
    }

    public HorizontalScrollAnimator(Picker wheelView) {
        super(wheelView);
    }
}
