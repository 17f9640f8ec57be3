/*
 * Exercises the profile screens of a fully set-up activity: creating a profile from its list,
 * editing it through its row, and deleting it through a confirm dialog. Along the way it checks
 * how the alarms that point at the profile are updated or reset. Helpers drain the main looper
 * before reading the container fragment, poll the profile list until its loader delivers rows,
 * find profiles by name through ProfileDao, and open a profile's edit screen by clicking its row.
 * Each test resets the static database handle and builds its own activity before navigating by
 * screen index.
 */
package com.drabedex.alarmclock.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import alarm.AlarmSettings;
import alarm.db.AbstractDao;
import alarm.db.AlarmDao;
import alarm.db.ProfileDao;
import app.alarm.ui3.AlarmListFragment;
import app.alarms.PermissionMessages;
import app.alarm.ui3.ProfileEditFragment;
import app.res.ids.ViewIds;
import com.drabedex.alarmclock.MainActivityBase;
import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.pro.ProNoBannerActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Profiles are created, edited and deleted from their list, and the alarms on a profile follow it. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    private MainActivityBase activity;

    private Fragment shown() {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
    }

    /** The profile list after its loader has delivered the rows. */
    private AlarmListFragment list() throws InterruptedException {
        AlarmListFragment list = (AlarmListFragment) shown();
        // Polls for up to 250 rounds of 20 ms, about five seconds, draining the looper each round
        // so rows delivered by the loader reach the adapter. If no rows arrive, the list is
        // returned empty.
        for (int i = 0; i < 250 && list.mAlarmListAdapter.getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    private AlarmSettings profile(String name) {
        for (AlarmSettings profile : new ProfileDao(activity).getAllProfiles()) {
            if (name.equals(profile.name)) {
                return profile;
            }
        }
        // Returns null when no profile has that name, which the delete test uses to confirm
        // removal.
        return null;
    }

    /** Taps the profile's row in the list and returns its edit screen. */
    private ProfileEditFragment open(AlarmSettings profile) throws InterruptedException {
        AlarmListFragment list = list();
        for (int i = 0; i < list.mAlarmListView.getCount(); i++) {
            // Rows are matched by profile id, not by position. If none matches, nothing is clicked
            // and shown() returns whichever screen is still displayed.
            if (list.mAlarmListAdapter.getItem(i).profile.id == profile.id) {
                // No row view is passed; the position and the id are both the row index.
                list.mAlarmListView.performItemClick(null, i, i);
                break;
            }
        }
        return (ProfileEditFragment) shown();
    }

    @Test
    public void createEditAndDeleteAProfileThatAnAlarmUses() throws Exception {
        AbstractDao.database = null;
        activity = Robolectric.buildActivity(ProNoBannerActivity.class, new Intent()).setup().get();
        activity.presenter.fragmentChanger.changeIndex(1);
        ShadowLooper.idleMainLooper();
        // Screen 12 shows the profile list, and the button looked up on it opens a new profile's
        // edit screen.
        activity.presenter.fragmentChanger.changeIndex(12);
        list().getView().findViewById(ViewIds.ygqfmvfuLhon_sgxAsf).performClick();
        ProfileEditFragment edit = (ProfileEditFragment) shown();
        edit.nameEditPref.setText("Gentle");
        edit.alarmLengthPref.setTimeInMillis(90_000);
        ((MenuItemImpl) edit.saveItem).invoke();
        // Invoking the save menu item writes the profile, which is then read back from the
        // database by name.
        AlarmSettings gentle = profile("Gentle");
        assertEquals(90_000, gentle.length);

        AlarmDao alarms = new AlarmDao(activity);
        // get(0) needs at least one stored alarm after the activity's setup.
        BaseAlarm alarm = alarms.getAlarms().get(0);
        // An alarm's soundId holds the id of the profile it follows.
        alarm.soundId = gentle.id;
        alarms.updateAlarm(alarm);

        edit = open(gentle);
        edit.alarmLengthPref.setTimeInMillis(120_000);
        ((MenuItemImpl) edit.saveItem).invoke();
        // The length changed to 120 seconds on the profile is copied into the alarm that uses it,
        // and saving returns to the list.
        assertEquals(120_000, alarms.getAlarm(false, alarm.rowId).alarmLength);
        assertTrue(shown() instanceof AlarmListFragment);

        edit = open(gentle);
        ((MenuItemImpl) edit.infoItem).invoke();
        ShadowLooper.idleMainLooper();
        // The info menu item raises the confirm dialog tagged "g", and its positive button deletes
        // the profile.
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("g");
        confirm.getDialog().findViewById(ViewIds.drabedexDialog_btnPositive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, profile("Gentle"));
        // An alarm whose profile was deleted has its soundId reset to -1.
        assertEquals(-1L, alarms.getAlarm(false, alarm.rowId).soundId);
    }

    @Test
    public void deletingTheOwnProfilesKeepsAlarmsOnTheDefaultOne() throws Exception {
        AbstractDao.database = null;
        activity = Robolectric.buildActivity(ProNoBannerActivity.class, new Intent()).setup().get();
        activity.presenter.fragmentChanger.changeIndex(12);
        AlarmDao alarms = new AlarmDao(activity);
        BaseAlarm alarm = alarms.getAlarms().get(0);
        // The alarm is put on the default profile, so the check below shows that the removal
        // confirmed through dialog "f" leaves that link in place.
        alarm.soundId = new ProfileDao(activity).getDefaultProfile().id;
        alarms.updateAlarm(alarm);
        ((MenuItemImpl) list().addMenuItem).invoke();
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("f");
        confirm.getDialog().findViewById(ViewIds.drabedexDialog_btnPositive).performClick();
        ShadowLooper.idleMainLooper();
        // The alarm still holds the default profile's id after the confirm.
        assertEquals(alarm.soundId, alarms.getAlarm(false, alarm.rowId).soundId);
    }

    @Test
    public void aGrantedRetryOfTheStorageRequestOpensTheRingtonePicker() {
        AbstractDao.database = null;
        activity = Robolectric.buildActivity(ProNoBannerActivity.class, new Intent()).setup().get();
        activity.presenter.fragmentChanger.changeIndex(13);
        ProfileEditFragment edit = (ProfileEditFragment) shown();
        // The snackbar's retry asks again under code 23; the system answers to the fragment.
        edit.onRequestPermissionsResult(23, new String[] {PermissionMessages.getStoragePermission()},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Idles the looper 200 ms ahead so delayed work posted by the result handler runs before
        // the ringtone dialog is checked.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(edit.ringtonePref.dialog.isShowing());
    }
}
