package com.drabedex.alarmclock.pro;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ids.ViewIds;

import com.drabedex.alarmclock.MainActivityBase;
import com.drabedex.preference.v3.ListPreference;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import alarm.db.AbstractDao;

/** Test helpers that start the app as the system does and keep each test's database its own. */
public final class AppStart {

    private AppStart() {
    }

    /** Starts the launcher and accepts its first-run EULA; the launcher then has started the main screen. */
    public static FragmentActivity launcherAfterEula() {
        FragmentActivity launcher = Robolectric.buildActivity(ProListComponent.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment eula = (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("eula");
        eula.getDialog().findViewById(ViewIds.drabedexDialog_btnPositive).performClick();
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    /** Opens the screen of a main-menu item and returns it. */
    public static Fragment openFromMenu(MainActivityBase main, int menuItem) {
        assertTrue(Shadows.shadowOf(main).clickMenuItem(menuItem));
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
    }

    /** Taps the entry at position in a list preference's open dialog. */
    public static void pickListEntry(ListPreference preference, int position) {
        RecyclerView entries = preference.dialog.customViewResolved.findViewById(ViewIds.cxPref_lstRecycler);
        entries.measure(0, 0);
        entries.layout(0, 0, 1000, 1000);
        entries.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The database's open helper is static and would outlive the test's application: each test
     * starts without one and closes its own at the end.
     */
    public static final class FreshDatabase extends ExternalResource {
        @Override
        protected void before() {
            after();
        }

        @Override
        protected void after() {
            if (AbstractDao.database != null) {
                AbstractDao.database.close();
                AbstractDao.database = null;
            }
        }
    }
}
