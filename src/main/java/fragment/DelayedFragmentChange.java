/*
 * Packages the four arguments of a BaseFragmentChanger.changeFragment call as a Runnable, so the
 * fragment change can be handed to anything that takes a Runnable and carried out only when run is
 * called.
 */
package fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.android.app.FragmentOptions;

public final class DelayedFragmentChange implements Runnable {
    public final Bundle arguments;
    public final BaseFragmentChanger changer;
    public final Fragment fragment;
    public final FragmentManager fragmentManager;
    public final FragmentOptions options;

    public DelayedFragmentChange(BaseFragmentChanger baseFragmentChanger, FragmentManager fragmentManager2, Fragment fragment2, Bundle bundle, FragmentOptions fragmentOptions) {
        this.changer = baseFragmentChanger;
        this.fragmentManager = fragmentManager2;
        this.fragment = fragment2;
        this.arguments = bundle;
        this.options = fragmentOptions;
    }

    @Override
    public final void run() {
        // The bundle is the same reference given to the constructor, so changes made to it before
        // run still reach changeFragment.
        this.changer.changeFragment(this.fragmentManager, this.fragment, this.arguments, this.options);
    }
}
