/*
 * Runs all picker scroll work on one Handler, one frame (16 ms) ahead. Message 10 is a settling
 * tick, 20 a fling frame with its velocities and times in the data bundle, and 30 a step toward
 * the index in arg1. postUpdate and scheduleScrollTo first remove pending messages of their own
 * kind, so at most one tick or scroll-to is queued; fling messages are not removed here.
 */
package app.wheel;

import android.os.Handler;
import android.os.Message;

import com.drabedex.ui.picker.Picker;

public abstract class ScrollAnimator {
    public final Picker<?> view;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the animator.
     */
    public final AnimatorHandler handler = new AnimatorHandler();

    public ScrollAnimator(Picker<?> wheelView) {
        view = wheelView;
    }

    public abstract void onTick();

    public abstract void onFling(float velocityX, float velocityY, long flingStartTime, long lastTime);

    public abstract void onScrollToIndex(int endIndex);

    public abstract void scrollByOffset(int offset);

    /** Settles any offset left when the window or its focus changes. */
    public final void refresh() {
        postUpdate();
    }

    public final void postUpdate() {
        handler.removeMessages(10);
        handler.sendEmptyMessageDelayed(10, 16L);
    }

    public final void scheduleScrollTo(int endIndex) {
        handler.removeMessages(30);
        Message message = Message.obtain();
        message.what = 30;
        message.arg1 = endIndex;
        handler.sendMessageDelayed(message, 16L);
    }

    public final class AnimatorHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 30) {
                onScrollToIndex(msg.arg1);
            } else if (msg.what == 10) {
                onTick();
            } else if (msg.what == 20) {
                onFling(msg.getData().getFloat("ARG_VELOCITY_X"), msg.getData().getFloat("ARG_VELOCITY_Y"), msg.getData().getLong("startTime"), msg.getData().getLong("lastTime"));
            }
        }
    }
}
