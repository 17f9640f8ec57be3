/*
 * Runs the launcher under Robolectric through a subclass that counts main-screen starts instead of
 * making them, then drives the EULA dialog. Accepting opens the main screen at once and is
 * remembered, so a second launch in the same test skips the dialog. Declining finishes the
 * launcher, and the next launch asks again.
 */
package com.drabedex.utils.system.android.activity.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.res.ids.ViewIds;
import app.update.ChangelogDialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** On a fresh install the launcher asks for the EULA and opens the main screen only once it is accepted. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * Overrides the launcher's hooks so a launch has no delay, no content view, no TV branch and
     * no real main-activity start.
     */
    public static class Launcher extends LauncherActivity {
        /**
         * Each launch builds a new instance, so the count starts at 0 for every launch.
         */
        int mainScreenStarts;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the AppCompat theme is in place when the window and the
            // EULA dialog are built.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public boolean isLaunchDelayed() {
            return false;
        }

        @Override
        public ChangelogDialogHelper createChangelogHelper() {
            return new ChangelogDialogHelper();
        }

        @Override
        public void setLauncherContentView() {
        }

        @Override
        public void startMainActivity() {
            // Counting instead of starting lets the assertions see how often the launcher tried to
            // open the main screen.
            mainScreenStarts++;
        }

        @Override
        public boolean isTvMode() {
            return false;
        }
    }

    private static Launcher launch() {
        // setup() runs create, start and resume; idling the main looper then runs posted work,
        // such as committing the dialog fragment.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    private static Dialog eula(Launcher launcher) {
        // The EULA is found by its fragment tag "eula"; null means no such dialog was added.
        DialogFragment fragment = (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("eula");
        return fragment == null ? null : fragment.getDialog();
    }

    @Test
    public void acceptingTheEulaOpensTheMainScreenNowAndOnLaterLaunches() {
        Launcher first = launch();
        Dialog dialog = eula(first);
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(ViewIds.drabedexDialog_message)).getText().toString();
        assertTrue(text, text.contains("End User License Agreement"));
        assertEquals(0, first.mainScreenStarts);

        dialog.findViewById(ViewIds.drabedexDialog_btnPositive).performClick();
        // Idle so the click's posted work runs before the count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, first.mainScreenStarts);

        Launcher second = launch();
        // The second launch finds the acceptance and goes straight to the main screen, so its own
        // count is 1.
        assertNull(eula(second));
        assertEquals(1, second.mainScreenStarts);
    }

    @Test
    public void decliningTheEulaClosesTheLauncherAndAsksAgainNextTime() {
        Launcher first = launch();
        eula(first).findViewById(ViewIds.drabedexDialog_btnNegative).performClick();
        ShadowLooper.idleMainLooper();
        // Declining finishes without a start, and since nothing was accepted the second launch
        // shows the dialog again.
        assertTrue(first.isFinishing());
        assertEquals(0, first.mainScreenStarts);

        Launcher second = launch();
        assertTrue(eula(second).isShowing());
        assertEquals(0, second.mainScreenStarts);
    }
}
