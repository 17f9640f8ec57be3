/*
 * Walks a first launch. The launcher activity ProListComponent shows its EULA dialog and starts
 * nothing while it is open. Once the dialog is accepted, the launcher starts the main activity.
 * The test builds that activity from the recorded intent and looks for the alarm time on screen.
 */
package com.drabedex.alarmclock.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.res.ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A fresh install asks for the EULA; once accepted, the main screen lists the seeded 08:00 alarm. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * A depth-first search over visible views only: a hidden view hides its whole subtree, so text
     * inside a gone layout does not count.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void launcherShowsTheEulaThenTheAlarmList() throws Exception {
        Activity launcher = Robolectric.buildActivity(ProListComponent.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment eula = (DialogFragment) ((ProListComponent) launcher).getSupportFragmentManager().findFragmentByTag("eula");
        assertTrue(eula.getDialog().isShowing());
        // Nothing has been started while the dialog is open.
        assertEquals(null, Shadows.shadowOf(launcher).peekNextStartedActivity());

        // Accepting the EULA is what makes the launcher start the main activity.
        eula.getDialog().findViewById(ViewIds.drabedexDialog_btnPositive).performClick();
        ShadowLooper.idleMainLooper();
        Intent main = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(ProNoBannerActivity.class.getName(), main.getComponent().getClassName());

        // Robolectric records started activities without launching them, so the test builds the
        // main activity from the intent itself.
        Activity screen = Robolectric.buildActivity(ProNoBannerActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();
        View list = screen.getWindow().getDecorView();
        // The check uses contains, not equals, so "8:00" also matches a longer label such as
        // "08:00".
        assertTrue(shows(list, "8:00"));
    }
}
