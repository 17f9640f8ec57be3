/*
 * Maps an int screen type to a fragment class through two parallel if-chains: one checks that the
 * fragment in the main container has the class for a type, and the other builds a new fragment for
 * a type. Both chains test types 0 and 1 first, then ask AlarmTypeMapper whether the type is a
 * tabs type, and only then test specific numbers. As a result, any number the mapper counts as
 * tabs, other than 0 and 1, resolves to AlarmTabsFragment. AlarmFragmentChanger runs the check
 * first and creates a fragment only when the check throws.
 */
package app.alarm.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import alarm.settings.AlarmDetailsFragment;
import alarm.settings.AlarmPreferencesFragment2;
import alarm.settings.AlarmSettingsFragment;
import alarmtype.AlarmTypeMapper;
import app.alarm.ui3.AlarmListFragment;
import app.alarm.ui3.BackupRestoreFragment;
import app.alarm.ui3.GeneralSettingsFragment;
import app.alarm.ui3.NotificationSettingsFragment;
import app.alarm.ui3.ProfileEditFragment;
import app.res.ids.ViewIds;
import com.drabedex.alarmclock.fragment.AlarmTabsFragment;
import com.drabedex.alarmclock.fragment.AlarmsListFragment;
import com.drabedex.alarmclock.fragment.AnalyticsFragment;
import com.drabedex.alarmclock.fragment.HelpFragment;
import com.drabedex.alarmclock.fragment.OneTimeAlarmFragment;
import com.drabedex.alarmclock.fragment.PreferencesFragment;
import com.drabedex.alarmclock.fragment.ProFragment;
import com.drabedex.alarmclock.fragment.ProPurchaseFragment;
import com.drabedex.alarmclock.fragment.ScheduleViewFragment;
import com.drabedex.alarmclock.fragment.ScreenTrackingFragment;
import com.drabedex.alarmclock.fragment.SettingsFragment;
import consent.ui.AdsConsentFragment;
import errors.ItemNotFoundException;
import errors.UnknownFragmentException;

/**
 * Checks and creates the fragment for each fragment type.
 */
public final class AlarmFragments {

    /**
     * Returns normally only when the container holds a fragment that is an instance of the class
     * for fragmentType. Any mismatch is signalled by throwing ItemNotFoundException rather than by
     * returning a flag. Because instanceof is used, a subclass of the expected class also passes.
     */
    public static void checkFragmentType(
            int fragmentType, FragmentManager supportFragmentManager
    )
            throws ItemNotFoundException {
        Fragment fragment;
        // Only the fragment currently in ViewIds.fragment_container is inspected; other fragments
        // in the manager are ignored.
        fragment = supportFragmentManager.findFragmentById(ViewIds.fragment_container);

        // An empty container counts as not found, so the caller goes on to create the fragment
        // whatever the type.
        if (fragment == null) {
            throw new ItemNotFoundException();
        }

        if (fragmentType == 0) {
            if (!(fragment instanceof AlarmsListFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (1 == fragmentType) {
            if (!(fragment instanceof PreferencesFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (AlarmTypeMapper.isAlarmTabsType(fragmentType)) {

            // Tabs types are decided by AlarmTypeMapper, so every type it accepts, apart from 0
            // and 1, expects an AlarmTabsFragment.
            if (!(fragment instanceof AlarmTabsFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (7 == fragmentType) {
            if (!(fragment instanceof BackupRestoreFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (8 == fragmentType) {
            if (!(fragment instanceof NotificationSettingsFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (9 == fragmentType) {
            if (!(fragment instanceof SettingsFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (10 == fragmentType) {
            // Type 10 expects the SettingsFragment from app.alarm.ui3, which is a different class
            // from the SettingsFragment that type 9 expects.
            if (!(fragment instanceof app.alarm.ui3.SettingsFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (11 == fragmentType) {
            if (!(fragment instanceof GeneralSettingsFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (7 == fragmentType) {
            if (!(fragment instanceof BackupRestoreFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (12 == fragmentType) {
            // Type 12 expects AlarmListFragment from app.alarm.ui3, not the AlarmsListFragment
            // used for type 0.
            if (!(fragment instanceof AlarmListFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (13 == fragmentType) {
            if (!(fragment instanceof ProfileEditFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (15 == fragmentType) {
            if (!(fragment instanceof AlarmPreferencesFragment2)) {
                throw new ItemNotFoundException();
            }
        } else if (16 == fragmentType) {
            if (!(fragment instanceof AlarmSettingsFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (14 == fragmentType) {
            if (!(fragment instanceof AlarmDetailsFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (24 == fragmentType) {
            if (!(fragment instanceof ScreenTrackingFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (25 == fragmentType) {
            if (!(fragment instanceof AnalyticsFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (28 == fragmentType) {
            if (!(fragment instanceof ProPurchaseFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (30 == fragmentType) {
            if (!(fragment instanceof HelpFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (31 == fragmentType) {
            if (!(fragment instanceof OneTimeAlarmFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (32 == fragmentType) {
            if (!(fragment instanceof AdsConsentFragment)) {
                throw new ItemNotFoundException();
            }
        } else if (33 == fragmentType) {
            if (!(fragment instanceof ScheduleViewFragment)) {
                throw new ItemNotFoundException();
            }
        } else {
            // A type that no branch handles, such as 29 when the mapper does not treat it as tabs,
            // is reported as not found rather than as unknown.
            throw new ItemNotFoundException();
        }
    }

    /**
     * Creates the fragment for the given type.
     *
     * @throws UnknownFragmentException if the type has no fragment
     */
    public static Fragment createFragment(int fragmentType) throws UnknownFragmentException {
        // Each call returns a new instance; nothing is cached or reused between calls.
        if (fragmentType == 0) {
            return new AlarmsListFragment();
        } else if (1 == fragmentType) {
            return new PreferencesFragment();
        } else if (AlarmTypeMapper.isAlarmTabsType(fragmentType)) {
            // This branch is tested before the numbers from 7 up, so a type the mapper accepts as
            // tabs gets AlarmTabsFragment even if a later branch names the same number.
            return new AlarmTabsFragment();
        } else if (7 == fragmentType) {
            return new BackupRestoreFragment();
        } else if (8 == fragmentType) {
            return new NotificationSettingsFragment();
        } else if (9 == fragmentType) {
            return new SettingsFragment();
        } else if (10 == fragmentType) {
            // Type 10 builds the SettingsFragment from app.alarm.ui3, not the one that type 9
            // builds.
            return new app.alarm.ui3.SettingsFragment();
        } else if (11 == fragmentType) {
            return new GeneralSettingsFragment();
        } else if (15 == fragmentType) {
            return new AlarmPreferencesFragment2();
        } else if (16 == fragmentType) {
            return new AlarmSettingsFragment();
        } else if (14 == fragmentType) {
            return new AlarmDetailsFragment();
        } else if (12 == fragmentType) {
            return new AlarmListFragment();
        } else if (13 == fragmentType) {
            return new ProfileEditFragment();
        } else if (24 == fragmentType) {
            return new ScreenTrackingFragment();
        } else if (25 == fragmentType) {
            return new AnalyticsFragment();
        } else if (28 == fragmentType) {
            return new ProPurchaseFragment();
        } else if (30 == fragmentType) {
            return new HelpFragment();
        } else if (31 == fragmentType) {
            return new OneTimeAlarmFragment();
        } else if (32 == fragmentType) {
            return new ProFragment();
        } else if (33 == fragmentType) {
            return new ScheduleViewFragment();
        }
        // Reached only when no branch matched, for example 29 when the mapper does not count it as
        // tabs. AlarmFragmentChanger then prints the exception and reports failure.
        throw new UnknownFragmentException();
    }
}
