package com.drabedex.android.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import alarmtype.AlarmTypeMapper;
import app.res.ids.ViewIds;
import app.update.ComponentHost;
import com.drabedex.utils.system.android.parcelable.BaseParcelable;
import fragment.DelayedFragmentChange;
import fragment.ModuleId;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Shows one screen fragment at a time in the activity's fragment container and keeps the screens
 * shown so far on a stack, for going back. Changers of fragments share the stack of the
 * activity's changer; only that one saves it.
 */
public class BaseFragmentChanger implements StateObserver {
    public final ComponentHost component;
    public final BaseFragmentChanger parentChanger;
    public final FragmentManager fragmentManager;
    public final Stack<StackEntry> stack;
    /** Changes asked for after the state was saved; they run once the owner is resumed. */
    public final ArrayList<DelayedFragmentChange> pending = new ArrayList<>();

    public BaseFragmentChanger(ComponentHost component, BaseFragmentChanger parent, Bundle bundle) {
        this.component = component;
        this.parentChanger = parent;
        this.fragmentManager = component.getFragmentManager();
        if (parent != null) {
            stack = parent.stack;
        } else {
            stack = new Stack<>();
            if (bundle != null) {
                bundle.setClassLoader(StackEntry.class.getClassLoader());
            }
            ArrayList<StackEntry> saved = bundle == null ? null
                    : bundle.<StackEntry>getParcelableArrayList("ARG_FRAGMENT_STACK");
            if (saved != null) {
                stack.addAll(saved);
            }
        }
        component.getLifecycleTracker().observers.add(this);
    }

    /** Shows the fragment and puts it on top of the stack, above an earlier entry of its class. */
    public final void replaceFragment(FragmentManager fm, Fragment fragment, Bundle bundle) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).fragmentClass == fragment.getClass()) {
                stack.setSize(i);
                break;
            }
        }
        Fragment current = fm.findFragmentById(ViewIds.fragment_container);
        if (current != null && !stack.isEmpty() && stack.peek().fragmentClass == current.getClass()
                && !fm.isStateSaved()) {
            stack.peek().savedState = fm.saveFragmentInstanceState(current);
        }
        stack.push(new StackEntry(fragment.getClass(), bundle, null));
        changeFragment(fm, fragment, bundle, null);
    }

    public final void changeFragment(FragmentManager fm, Fragment fragment, Bundle bundle, FragmentOptions options) {
        if (fm.isStateSaved()) {
            pending.add(new DelayedFragmentChange(this, fm, fragment, bundle, options));
            return;
        }
        if (bundle != null) {
            if (fragment.getArguments() == null) {
                fragment.setArguments(bundle);
            } else {
                fragment.getArguments().putAll(bundle);
            }
        }
        fm.beginTransaction()
                .replace(ViewIds.fragment_container, fragment, options == null ? null : options.tag)
                .commit();
    }

    /**
     * Drops the shown screen and shows the one below it, making its module id the current screen.
     * Returns false when there is no screen below.
     */
    public final boolean handleBackPress() {
        if (stack.size() < 2) {
            return false;
        }
        stack.pop();
        showEntry(stack.peek());
        return true;
    }

    /** Shows the screen on top of the stack again, as a new fragment. */
    public final void refresh() {
        if (!stack.isEmpty()) {
            showEntry(stack.peek());
        }
    }

    private void showEntry(StackEntry entry) {
        ModuleId moduleId = entry.fragmentClass.getAnnotation(ModuleId.class);
        if (moduleId != null) {
            AlarmTypeMapper.currentScreenId = moduleId.value();
        }
        Fragment fragment;
        try {
            fragment = entry.fragmentClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (entry.savedState != null) {
            fragment.setInitialSavedState(entry.savedState);
        }
        changeFragment(fragmentManager, fragment, entry.arguments, null);
    }

    @Override
    public final void onStateChanged(LifecycleTracker.State state) {
        if (state.isActive() && !pending.isEmpty()) {
            ArrayList<DelayedFragmentChange> changes = new ArrayList<>(pending);
            pending.clear();
            for (DelayedFragmentChange change : changes) {
                change.run();
            }
        }
    }

    /** One screen on the stack: its fragment class, arguments and, once left, its saved state. */
    public static final class StackEntry implements Parcelable {
        public final Class<? extends Fragment> fragmentClass;
        public final Bundle arguments;
        public Fragment.SavedState savedState;

        public StackEntry(Class<? extends Fragment> fragmentClass, Bundle arguments, Fragment.SavedState savedState) {
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
            this.savedState = savedState;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fragmentClass.getName());
            dest.writeBundle(arguments);
            dest.writeParcelable(savedState, flags);
        }

        public static final Creator<StackEntry> CREATOR = new Creator<StackEntry>() {
            @Override
            public StackEntry createFromParcel(Parcel in) {
                try {
                    ClassLoader loader = StackEntry.class.getClassLoader();
                    Class<? extends Fragment> type = Class.forName(in.readString(), false, loader)
                            .asSubclass(Fragment.class);
                    Bundle arguments = in.readBundle(loader);
                    Fragment.SavedState state = in.readParcelable(loader);
                    return new StackEntry(type, arguments, state);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public StackEntry[] newArray(int size) {
                return new StackEntry[size];
            }
        };
    }

    /** A parcelled fragment change; it is written without the class name in front of its fields. */
    public static class PendingFragment extends BaseParcelable {
    }
}
