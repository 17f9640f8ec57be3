package res;

import com.drabedex.alarmclock.pro.R;

/**
 * Animation resource ids, as the aapt-generated R gives them.
 */
public final class AnimRes {
    public static final int activity_close_enter = R.anim.activity_close_enter;
    public static final int activity_close_exit = R.anim.activity_close_exit;
    public static final int activity_open_enter = R.anim.activity_open_enter;
    public static final int activity_open_exit = R.anim.activity_open_exit;

    private AnimRes() {
    }
}
