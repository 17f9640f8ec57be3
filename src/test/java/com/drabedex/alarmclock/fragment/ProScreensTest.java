/*
 * Drives the pro main activity under Robolectric to check two things: the purchase and help
 * screens when billing reports itself unavailable, and what happens when a user tries to add an
 * every-day alarm. For the add attempt it checks the licence refusal dialog, its refusal counter
 * in default shared preferences, and the expiry dialog once the clock passes a set instant. Each
 * test builds a new main activity through start(). addEveryDayAlarm taps the add button and picks
 * the menu item as a user would. Both idle the main looper after each step, so posted work has run
 * before the asserts read the screen.
 */
package com.drabedex.alarmclock.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.billing.products.BaseProductFragment;
import app.dialogs.StoreLinkFragment;
import app.res.ids.ViewIds;
import com.drabedex.alarmclock.MainActivityBase;
import com.drabedex.alarmclock.pro.AppStart;
import com.drabedex.alarmclock.pro.ProNoBannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** From the main screen: the pro and help screens with the unpaid billing stand-in, the licence and expiry checks. */
@RunWith(RobolectricTestRunner.class)
public class ProScreensTest {

    /**
     * Builds the main activity through its full setup, then idles the main looper so that work
     * posted during setup has run before a test inspects the screen.
     */
    private static MainActivityBase start() {
        MainActivityBase main = Robolectric.buildActivity(ProNoBannerActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * The cast fails the test if the screen is not a BaseProductFragment. It then checks four
     * things: the message includes the billing-unavailable text, no products are listed, and
     * neither the "ap" nor the "by" preference has been set to true.
     */
    private static void assertUnpaid(MainActivityBase main, Fragment screen) {
        BaseProductFragment products = (BaseProductFragment) screen;
        assertTrue(products.messageView.getText().toString().contains("(3: Billing is not available.)"));
        assertEquals(0, products.adapter.getItemCount());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("ap", false));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("by", false));
    }

    /** The add button's menu, item "every day", as the user picks it. */
    private static void addEveryDayAlarm(MainActivityBase main) {
        // The list is whatever fragment fills the main container, and its add button opens a popup
        // menu.
        Fragment list = main.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        list.getView().findViewById(ViewIds.opdAhnAnnqi).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric records the popup shown last. Its content is either the ListView itself or a
        // group whose first child is the list, and both shapes are handled.
        View content = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        ListView items = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
        // Clicks every item with the wanted id. Nothing fails if none matches, so a missing item
        // shows up only in the caller's asserts.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == ViewIds.Mtpu_kefAkwls_Efngadei) {
                items.performItemClick(null, i, 0);
            }
        }
        // Idling lets the click's posted work run, including whatever dialog the add attempt leads
        // to.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void proAndHelpScreensShowTheUnpaidState() {
        MainActivityBase main = start();
        // The cast fails the test if the menu item opened some other screen than
        // ProPurchaseFragment.
        assertUnpaid(main, (ProPurchaseFragment) AppStart.openFromMenu(main, ViewIds.Mtpu_wptr_luouOpotts));

        // A new activity for the help screen, so this check does not start from the purchase
        // screen's state.
        main = start();
        Fragment help = AppStart.openFromMenu(main, ViewIds.Mtpu_wptr_zitrgo);
        assertUnpaid(main, (HelpFragment) help);
        // The help screen's link starts a VIEW intent. Robolectric records it instead of launching
        // anything, so the test reads its action and data.
        help.getView().findViewById(ViewIds.lmDorkug_aphDfakct).performClick();
        Intent link = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("mdpaxoWgorenk", link.getDataString());
    }

    @Test
    public void refusedLicenceShowsTheBlockDialogInsteadOfTheEditor() {
        MainActivityBase main = start();
        addEveryDayAlarm(main);

        // With the licence refused, the add attempt shows the StoreLinkFragment tagged "j", and
        // the list stays in the main container instead of the editor.
        DialogFragment block = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("j");
        assertTrue(block instanceof StoreLinkFragment && block.getDialog().isShowing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container) instanceof AlarmsListFragment);
    }

    @Test
    public void fromTheTenthRefusalEveryTryIsBlocked() {
        // Seeds the "r" counter at 9 before the activity starts. commit() writes synchronously, so
        // start() already reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("r", 9L).commit();
        MainActivityBase main = start();
        addEveryDayAlarm(main);
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("j")).dismissNow();

        // The second try after dismissing is blocked again, and the counter reads 11, so each
        // refusal added one: 9, then 10, then 11.
        addEveryDayAlarm(main);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("j") instanceof StoreLinkFragment);
        assertEquals(11L, PreferenceManager.getDefaultSharedPreferences(main).getLong("r", 0L));
    }

    /** ExpirationChecker (package app.update) reads the clock that SystemClock sets once it is instrumented. */
    @Test
    @Config(instrumentedPackages = "app.update")
    public void pastTheExpiryDateAddingAnAlarmShowsTheExpiryDialog() {
        MainActivityBase main = start();
        // Moves the clock 60000 ms (one minute) past 1810116000000. This happens after start(), so
        // only the add attempt sees the moved clock.
        SystemClock.setCurrentTimeMillis(1810116000000L + 60000L);
        addEveryDayAlarm(main);

        // The dialog tagged "r" shows and the licence dialog "j" never appears, so on this path
        // the expiry check stops the attempt before the licence check.
        DialogFragment expired = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("r");
        assertTrue(expired.getDialog().isShowing());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("j"));
    }
}
