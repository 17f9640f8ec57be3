/*
 * Switches between alarm screens that are identified by int types. It uses AlarmFragments both to
 * test whether the container already shows the right fragment and to build a new one. changeIndex
 * replaces the shown fragment only when that test fails. pushFragment records a type's class on
 * the inherited stack without showing it.
 */
package app.alarm.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import alarm.migration.TypeMigrator;
import alarmtype.AlarmTypeMapper;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.android.app.BaseFragmentChanger;
import errors.ItemNotFoundException;
import errors.UnknownFragmentException;

public final class AlarmFragmentChanger extends BaseFragmentChanger {

    public AlarmFragmentChanger(AlarmActivityComponent component, BaseFragmentChanger parent, Bundle bundle) {
        super(component, parent, bundle);
    }

    public final void pushFragment(int i) {
        try {
            // The getClass() call throws a NullPointerException early if the app services hold no
            // fragments object.
            AlarmClockApplication.instance.services.fragments.getClass();
            // A throwaway instance is created only to learn the fragment class for the stack
            // entry. An unknown type is printed, and the stack is left unchanged.
            Class fragmentClass = AlarmFragments.createFragment(i).getClass();
            stack.push(new BaseFragmentChanger.StackEntry(fragmentClass, null, null));
        } catch (UnknownFragmentException e) {
            e.printStackTrace();
        }
    }

    public final void changeIndex(int i) {
        // Discards the success flag and passes a fresh empty Bundle.
        changeIndex(i, new Bundle());
    }

    public final boolean changeIndex(int i, Bundle bundle) {
        TypeMigrator.logToCrashlytics("Change index to: " + i);
        AlarmFragments fragments = (AlarmFragments) AlarmClockApplication.instance.services.fragments;
        // The current screen id is stored before the check, so it holds i even when the switch
        // then fails.
        AlarmTypeMapper.currentScreenId = i;
        try {
            fragments.getClass();
            // When the check passes, the right fragment is already shown, so nothing is replaced
            // and true is returned. For example, changeIndex(1) while a PreferencesFragment is
            // shown performs no transaction.
            AlarmFragments.checkFragmentType(i, fragmentManager);
        } catch (ItemNotFoundException notShown) {
            // the shown fragment does not match the type, so it is replaced
            try {
                fragments.getClass();
                Fragment fragment = AlarmFragments.createFragment(i);
                replaceFragment(fragmentManager, fragment, bundle);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return false;
            } catch (UnknownFragmentException unknownType) {
                unknownType.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
