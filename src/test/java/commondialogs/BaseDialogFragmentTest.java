/*
 * Shows a SimpleMessageDialog over a host activity that implements OnDialogPositiveResultListener,
 * then clicks its positive button. It checks the message and the custom button text on the shown
 * views, and that the host's onDialogResult got true along with the tag the dialog was shown
 * under.
 */
package commondialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.dialogs.SimpleMessageDialog;
import app.res.ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A message dialog shows its texts and hands the button's answer to the host, with its tag. */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogFragmentTest {

    /**
     * Both fields stay null until a result arrives, so a missing callback fails the equality
     * checks.
     */
    public static class HostActivity extends AppCompatActivity implements OnDialogPositiveResultListener {
        Boolean answer;
        String tag;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onDialogResult(boolean positive, DialogFragment dialog) {
            answer = positive;
            tag = dialog.getTag();
        }

        @Override
        public void onDialogChoice(int position, DialogFragment dialog) {
        }
    }

    @Test
    public void positiveButtonReachesTheHostUnderTheDialogsTag() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        SimpleMessageDialog dialog = SimpleMessageDialog.newInstance("Delete", "Delete 2 alarms?");
        // Set after newInstance and before show, so the text is in place when the dialog builds
        // its views.
        dialog.positiveText = "Yes";
        dialog.show(host.getSupportFragmentManager(), "c");
        // Idle so the transaction started by show() commits and the dialog is on screen.
        ShadowLooper.idleMainLooper();

        android.app.Dialog shown = dialog.getDialog();
        assertTrue(shown.isShowing());
        assertEquals("Delete 2 alarms?", ((android.widget.TextView) shown.findViewById(ViewIds.drabedexDialog_message)).getText().toString());
        android.widget.TextView positive = shown.findViewById(ViewIds.drabedexDialog_btnPositive);
        assertEquals("Yes", positive.getText().toString());

        positive.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Boolean.TRUE, host.answer);
        // The tag "c" given to show() comes back through dialog.getTag().
        assertEquals("c", host.tag);
    }
}
