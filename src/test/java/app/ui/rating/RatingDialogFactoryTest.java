/*
 * Shows the dialog from RatingDialogFactory over a bare AppCompat activity, fills it in through
 * views found by type, and submits it. The tests then check the answers kept in pollData and
 * whether a store view intent was started. answer() holds the shared steps, and each test only
 * picks the star count.
 */
package app.ui.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;

import app.rating.RatingDialog;
import com.drabedex.alarmclock.application.AlarmClockApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The rate-app poll: answers are kept with the device facts, and a high rating opens the store page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AlarmClockApplication.class)
public class RatingDialogFactoryTest {

    /**
     * A bare host whose AppCompat theme is set before super.onCreate, since AppCompat activities
     * and their dialogs need an AppCompat theme.
     */
    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Collects every view of the type into found in pre-order and returns the same list.
     * Subclasses match too, so a Button search also returns radio buttons.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * The order matters. The dialog is shown and the looper idled so its views exist. Then the
     * stars and the second radio choice are set. Last, the first plain button is clicked and the
     * looper idled again to run what the click posted.
     */
    private RatingDialog answer(HostActivity host, int stars) {
        RatingDialog dialog = RatingDialogFactory.createRatingDialog(host);
        dialog.show();
        ShadowLooper.idleMainLooper();
        View root = dialog.getWindow().getDecorView();
        find(root, RatingBar.class, new ArrayList<>()).get(0).setRating(stars);
        find(root, RadioButton.class, new ArrayList<>()).get(1).setChecked(true);
        // RadioButton extends Button, so radio buttons are filtered out to reach the first real
        // button.
        find(root, Button.class, new ArrayList<>()).stream()
                .filter(b -> !(b instanceof RadioButton)).findFirst().get().performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void highRatingKeepsTheAnswersAndOpensTheStorePage() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        RatingDialog dialog = answer(host, 5);

        assertFalse(dialog.isShowing());
        // The kept answers are the device SDK level, the star count as text, and the chosen radio
        // value. The expected value is values[1] because answer() checked the radio button at
        // index 1.
        assertEquals("" + Build.VERSION.SDK_INT, dialog.pollData.lookup.get("1005776699"));
        assertEquals("5", dialog.pollData.lookup.get("YOUR_DOCUMENT_ID_329532082"));
        assertEquals(dialog.question.values[1], dialog.pollData.lookup.get("YOUR_DOCUMENT_ID_709076125"));
        Intent store = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + host.getPackageName()));
    }

    @Test
    public void lowRatingIsKeptWithoutOpeningTheStore() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        RatingDialog dialog = answer(host, 2);

        assertEquals("2", dialog.pollData.lookup.get("YOUR_DOCUMENT_ID_329532082"));
        // Two stars are still kept, but no activity is started.
        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
    }
}
