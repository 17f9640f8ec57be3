/*
 * Base for fragments that own a Helper created in onCreate, a LifecycleTracker following the
 * created, paused and resumed states, and a set of runnables held until the next resume. onResume
 * posts each pending runnable to the helper's handler and removes it from the set. onDestroy
 * releases the tracker and drops any runnables still waiting. Back presses go to the helper's
 * fragment changer, and saved state goes to the helper once it exists.
 */
package fragment;

import android.os.BaseBundle;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.alarm.navigation.AlarmActivityComponent;

import com.drabedex.android.app.BaseActivity;
import com.drabedex.android.app.LifecycleTracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public abstract class BaseFragment<Param, Result, Helper extends AlarmActivityComponent> extends Fragment implements BackPressHandler {
    public Helper helper;
    public AnalyticsTracker tracker;
    /**
     * Being a HashSet, it keeps the same Runnable only once, so adding one twice still gives a
     * single post.
     */
    public final HashSet<Runnable> pendingRunnables = new HashSet();
    public final LifecycleTracker lifecycle = new LifecycleTracker();

    @Override
    public void onCreate(Bundle bundle) {
        // The state is set and reported before the helper exists and before super.onCreate runs.
        this.lifecycle.state = LifecycleTracker.State.CREATED;
        this.lifecycle.notifyStateChanged();
        // The helper is created before super.onCreate, so it is already set when that call runs.
        this.helper = createHelper(bundle);
        super.onCreate(bundle);
        // Built with the no-argument constructor, so analytics stays null unless the arguments
        // contain ARG_FRAGMENT_PARAMS. In that case the value stored under that key is used as is.
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        BaseBundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("ARG_FRAGMENT_PARAMS")) {
            analyticsTracker.analytics = arguments.get("ARG_FRAGMENT_PARAMS");
        }
        this.tracker = analyticsTracker;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.lifecycle.release();
        this.pendingRunnables.clear();
        AnalyticsTracker analyticsTracker = this.tracker;
        if (analyticsTracker != null) {
            analyticsTracker.getClass();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.lifecycle.state = LifecycleTracker.State.PAUSED;
        this.lifecycle.notifyStateChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.lifecycle.state = LifecycleTracker.State.RESUMED;
        this.lifecycle.notifyStateChanged();
        if (!this.pendingRunnables.isEmpty()) {
            // Loops over a copy so removing from pendingRunnables inside the loop does not disturb
            // the iteration. HashSet order means runnables are not posted in the order they were
            // added.
            Iterator it = new ArrayList(this.pendingRunnables).iterator();
            while (it.hasNext()) {
                Runnable runnable = (Runnable) it.next();
                this.helper.handler.post(runnable);
                this.pendingRunnables.remove(runnable);
            }
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Depends on helper being set in onCreate; before that, this throws NullPointerException.
        return this.helper.fragmentChanger.handleBackPress();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Helper helper2 = this.helper;
        // The helper is null until onCreate has run, so a save before that stores nothing from it.
        if (helper2 != null) {
            helper2.saveState(bundle);
        }
    }

    public abstract Helper createHelper(Bundle bundle);

    public boolean isActive() {
        // True only while attached to an activity that is neither finishing nor destroyed, and
        // while this fragment is not being removed.
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && !isRemoving();
    }

    public final void showMessage(String str) {
        // The text becomes the action bar title. Nothing happens when there is no activity or it
        // has no support action bar.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null && baseActivity.getSupportActionBar() != null) {
            baseActivity.getSupportActionBar().setTitle(str);
        }
    }
}
