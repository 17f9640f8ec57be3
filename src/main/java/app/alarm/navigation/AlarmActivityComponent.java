/*
 * Bundles the services that a host activity, or one of its fragments, needs for one screen: the
 * fragment manager, the lifecycle tracker, a dialog manager, the intent manager, app-wide services
 * and a fragment changer. The fragment constructor nests its dialog manager and fragment changer
 * under the ones on the activity's presenter. The activity constructor builds root ones, named
 * "root", that have no parent. Each new dialog manager is passed to the lifecycle tracker as soon
 * as it is configured. Only the root component writes the fragment stack in saveState.
 */
package app.alarm.navigation;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;

import app.update.AppServices;
import app.update.ComponentHost;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.fragment.AlarmBaseFragment;
import com.drabedex.android.app.BaseActivity;
import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.android.app.LifecycleTracker;
import com.drabedex.android.app.intent.IntentManager;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;

import dialogs.DialogConfig;

public final class AlarmActivityComponent implements ComponentHost {
    public final LifecycleTracker callbacks;
    public final FragmentManager fragmentManager;
    public final DialogManagerImpl dialogManager;
    public final BaseActivity activity;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds it, so the component
     * must be constructed on a thread that has one.
     */
    public final Handler handler = new Handler();
    public final String className;
    public final IntentManager intentManager;
    /**
     * host and activity refer to the same activity in both constructors.
     */
    public final BaseActivity host;
    public final AppServices appComponent;
    public final AlarmFragmentChanger fragmentChanger;

    /**
     * uses for Fragments
     */
    public AlarmActivityComponent(
            AlarmBaseFragment fragment,
            LifecycleTracker callbacks,
            BaseActivity<AlarmActivityComponent> activity,
            Bundle args
    ) {
        // The fragment's class name becomes the name of this component's dialog config, so two
        // fragments of the same class get the same name.
        this.className = fragment.getClass().getName();
        this.callbacks = callbacks;
        this.activity = activity;
        fragmentManager = activity.getSupportFragmentManager();

        DialogManagerImpl parentDialogManager = activity.presenter.dialogManager;
        // Calling getClass() throws a NullPointerException here if the presenter has no dialog
        // manager, before any new state is built.
        parentDialogManager.getClass();

        DialogManagerImpl dialogManagerImpl = new DialogManagerImpl();
        dialogManagerImpl.dialogs = new HashMap();
        dialogManagerImpl.listeners = new HashMap();
        dialogManagerImpl.host = this;
        dialogManagerImpl.parent = parentDialogManager;
        // The child's config is built from this component's class name and a clone of the parent's
        // config.
        DialogConfig menuDlgManagerConfiguration = parentDialogManager.config.clone();
        dialogManagerImpl.config = new DialogConfig(this.className, menuDlgManagerConfiguration);
        // The tracker is notified before the manager is stored in dialogManager, so the callback
        // has to use its argument rather than this field.
        callbacks.onDialogManagerCreated(dialogManagerImpl);
        // Registration with the parent depends on the lifecycle state at construction time. A
        // fragment built while inactive is not added here.
        if (canShowDialogs()) {
            parentDialogManager.addChild(dialogManagerImpl);
        }

        dialogManager = dialogManagerImpl;
        intentManager = activity.intentManager;
        host = activity;
        appComponent = AlarmClockApplication.instance.services;
        // Passing the presenter's changer as the parent makes this a child changer, and saveState
        // then returns without writing anything.
        fragmentChanger = new AlarmFragmentChanger(
                this,
                activity.presenter.fragmentChanger,
                args
        );
    }

    /**
     * uses for BaseActivity
     */
    public AlarmActivityComponent(
            BaseActivity activity,
            LifecycleTracker callbacks,
            Bundle args
    ) {
        this.callbacks = callbacks;
        // The root component uses the fixed name "root" and gets a config with no parent, because
        // there is no enclosing dialog manager.
        this.className = "root";
        this.activity = activity;
        fragmentManager = activity.getSupportFragmentManager();

        DialogManagerImpl dialogManagerImpl = new DialogManagerImpl();
        dialogManagerImpl.dialogs = new HashMap();
        dialogManagerImpl.listeners = new HashMap();
        dialogManagerImpl.host = this;
        dialogManagerImpl.config = new DialogConfig(this.className);
        callbacks.onDialogManagerCreated(dialogManagerImpl);
        dialogManager = dialogManagerImpl;
        intentManager = activity.intentManager;
        appComponent = AlarmClockApplication.instance.services;
        host = activity;
        // A null parent marks this changer as the root, which is the only kind whose stack
        // saveState persists.
        fragmentChanger = new AlarmFragmentChanger(this, null, args);
    }

    @Override
    public final FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    @Override
    public final LifecycleTracker getLifecycleTracker() {
        return callbacks;
    }

    public final boolean canShowDialogs() {
        return callbacks.state.isActive();
    }

    @Override
    public final void saveState(Bundle bundle) {
        // Only a root changer with a non-empty stack writes to the bundle. For example, a root
        // stack with two entries saves both under "ARG_FRAGMENT_STACK", while a child changer or
        // an empty stack leaves the bundle untouched.
        if (fragmentChanger != null) {
            if (fragmentChanger.parentChanger != null) {
                return;
            }

            if (!fragmentChanger.stack.isEmpty()) {
                // The stack is copied into a new ArrayList because putParcelableArrayList takes an
                // ArrayList.
                bundle.putParcelableArrayList(
                        "ARG_FRAGMENT_STACK",
                        new ArrayList<>(fragmentChanger.stack)
                );
            }
        }
    }

}
