/*
 * Moves a Picker vertically in the same way as the horizontal animator, using scrollY and element
 * height. Ticks ease the offset back by 5 px per frame, flings slow along a cosine curve, and
 * scroll-to-index steps a fifth of an element height per frame. scrollByOffset does every move and
 * turns a full element height of offset into a one-item selection shift.
 */
package app.wheel;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import com.drabedex.ui.picker.Picker;

public final class VerticalScrollAnimator extends ScrollAnimator {
    @Override
    public final void onTick() {
        Picker view = super.view;
        int scrollY = view.getScrollY();
        int adjustedOffset;

        if (scrollY > 0) {
            adjustedOffset = scrollY - 5;
            // Clamped at zero so the offset never crosses over; -13 becomes -8, -3, then 0.
            scrollByOffset(adjustedOffset >= 0 ? adjustedOffset : 0);
        } else if (scrollY < 0) {
            adjustedOffset = scrollY + 5;
            scrollByOffset(adjustedOffset <= 0 ? adjustedOffset : 0);
        }

        // Ticks repeat until the offset is zero, then the position is reported once.
        if (Math.abs(view.getScrollY()) != 0) {
            postUpdate();
        } else {
            view.notifyPositionChanged();
        }
    }

    @Override
    public final void onFling(float velocityX, float velocityY, long animationStartTime, long lastTime) {
        long currentTime = SystemClock.uptimeMillis();
        // At -1500 px/s the fling lasts 750 ms. At 375 ms, progress is 0.5 and cos(π/4)·(-750) ≈
        // -530 px/s, so a 16 ms frame steps about -8.5 px.
        float decelerationTime = Math.abs(velocityY * 0.5f);
        float elapsedTime = currentTime - animationStartTime;

        if (!(elapsedTime > 0.0f) || !(elapsedTime < decelerationTime)) {
            postUpdate();
        } else {
            float progress = elapsedTime / decelerationTime;
            float transformedVelocityY = (float) (Math.cos((double) (progress * 1.570796f)) * velocityY * 0.5);
            float deltaTime = (float) (currentTime - lastTime);
            float normalizedVelocity = deltaTime / 1000.0f * transformedVelocityY;

            // Steps of 3 px or less, or a speed whose sign differs from velocityY, end the fling
            // and hand over to the ticks.
            if (Math.abs(normalizedVelocity) > 3.0f && ((transformedVelocityY > 0.0f && velocityY > 0.0f) ||
                    (transformedVelocityY < 0.0f && velocityY < 0.0f))) {
                scrollByOffset((int) (view.getScrollY() - normalizedVelocity));
                currentTime = SystemClock.uptimeMillis();
                Message mChancesMessage = handler.obtainMessage(20);
                Bundle bundle = mChancesMessage.getData();
                bundle.putFloat("ARG_VELOCITY_X", velocityX);
                bundle.putFloat("ARG_VELOCITY_Y", velocityY);
                bundle.putLong("startTime", animationStartTime);
                // The start time is kept and lastTime renewed, so each step covers only the time
                // since the previous frame.
                bundle.putLong("lastTime", currentTime);
                handler.sendMessageDelayed(mChancesMessage, 16L);
            } else {
                postUpdate();
            }
        }
    }

    @Override
    public final void onScrollToIndex(int endIndex) {
        Picker wheelView = super.view;
        int startIndex = wheelView.getSelectedIndex();
        if (endIndex == startIndex) {
            postUpdate();
            return;
        }
        int delta = wheelView.getScrollY();
        int totalItems = wheelView.getAdapter().size();
        int scrollDirection = endIndex - startIndex;
        int absoluteDistance = Math.abs(scrollDirection);
        // Chooses a direction as if the list were circular. With a 100 px element, each call moves
        // 20 px, so five calls reach 100 and shift the selection by one.
        if ((scrollDirection < 0 && ((double) absoluteDistance) < ((double) totalItems) * 0.5)
                || (scrollDirection > 0 && ((double) absoluteDistance) > ((double) totalItems) * 0.5)) {
            scrollByOffset((int) (delta - wheelView.getElementHeight() * 0.2));
        } else {
            scrollByOffset((int) (delta + wheelView.getElementHeight() * 0.2));
        }
        scheduleScrollTo(endIndex);
    }

    public final synchronized void scrollByOffset(int offset) {
        Picker wheelView = super.view;
        float f = wheelView.getElementHeight();
        // At one full element height in either direction, the selection shifts by one and the
        // offset restarts at 0, however far past it went.
        if (offset >= f) {
            wheelView.getTouchController().offset.distanceY = 0;
            wheelView.shiftSelection(1);
            offset = 0;
        } else if (offset <= (-f)) {
            wheelView.getTouchController().offset.distanceY = 0;
            wheelView.shiftSelection(-1);
            offset = 0;
        }
        wheelView = super.view;
        wheelView.scrolling = true;
        wheelView.scrollTo(0, offset);
        wheelView = super.view;
        wheelView.scrolling = false;
        view.postInvalidate();
    }

    public VerticalScrollAnimator(Picker wheelView) {
        super(wheelView);
    }
}
