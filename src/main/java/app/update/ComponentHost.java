package app.update;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.drabedex.android.app.LifecycleTracker;

/**
 * The per-screen component an activity or fragment keeps: the fragment manager its screens are
 * shown with, the lifecycle it follows, and its part of the saved state.
 */
public interface ComponentHost {
    FragmentManager getFragmentManager();

    LifecycleTracker getLifecycleTracker();

    void saveState(Bundle bundle);
}
