/*
 * Reaches the backup screen as a user would under Robolectric and gives tests helpers for steps
 * that normally need the system. These steps are answering yes on a row, supplying the MediaStore
 * output files a backup writes to, and handing a chosen file back from the document picker. The
 * constructor runs first and leaves activity and screen set for the helpers. After each click the
 * main looper is idled, so posted fragment transactions and dialogs exist before the next step.
 */
package app.backup2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.drabedex.alarmclock.fragment.PreferencesFragment;
import com.drabedex.alarmclock.pro.ProNoBannerActivity;
import com.drabedex.preference.v3.YesNoPreference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;

import alarm.db.AbstractDao;
import app.alarm.ui3.BackupRestoreFragment;
import app.res.ids.ViewIds;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Screen 7 as a user reaches it (menu, then its row in the preferences), and what its pickers are handed. */
public final class BackupScreen {
    public final ProNoBannerActivity activity;
    public final BackupRestoreFragment screen;

    public BackupScreen() {
        // Clearing the static database handle makes the app open a fresh one for this screen. The
        // tests close and clear it again after each run.
        AbstractDao.database = null;
        // Async tasks then run at once on the calling thread, so their results are in place when
        // the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() takes the activity through create, start and resume, so its menu and fragments
        // exist.
        activity = Robolectric.buildActivity(ProNoBannerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(activity).clickMenuItem(ViewIds.Mtpu_wptr_Syzkvxph);
        ShadowLooper.idleMainLooper();
        ((PreferencesFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container))
                .privacyPref.outerContainer.performClick();
        ShadowLooper.idleMainLooper();
        // If the click led anywhere else, this cast fails at once with a ClassCastException.
        screen = (BackupRestoreFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
    }

    /** Taps the row and answers its question with yes. */
    public void yes(YesNoPreference preference) {
        preference.outerContainer.performClick();
        ShadowLooper.idleMainLooper();
        // The dialog exists only after the looper has run the first click's posted work, hence the
        // idle between the two clicks.
        preference.dialog.views.positiveButton.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Files that the next MediaStore rows are written to (the content resolver has no MediaStore here). */
    public File[] mediaStore(int count) {
        File[] files = new File[count];
        for (int i = 0; i < count; i++) {
            // Rows are numbered from 1. With count 2, the URIs ending in /1 and /2 write into
            // media1 and media2 in the cache directory.
            File file = files[i] = new File(activity.getCacheDir(), "media" + (i + 1));
            // The supplier opens a new stream on each request, so a second write to the same URI
            // replaces the file's contents.
            shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(Uri.parse("content://media/external/file/" + (i + 1)), () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    // A supplier cannot throw checked exceptions, so a missing file is rethrown
                    // unchecked.
                    throw new UncheckedIOException(e);
                }
            });
        }
        return files;
    }

    /** The document picker hands back file, then the confirmation dialog is answered with yes. */
    public void pick(File file, String tag) {
        // The URI only has to be unique per file and match the registration below. Its content is
        // read from the file itself.
        Uri uri = Uri.parse("content://picked" + file.getPath());
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        // A picker must already have been started for a result, typically by answering yes on a
        // restore row. Otherwise this is null and the next line fails.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // After the result is handled, the confirmation dialog is looked up by the given tag. A
        // wrong tag yields null and a NullPointerException on the click.
        ShadowLooper.idleMainLooper();
        ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag))
                .getDialog().findViewById(ViewIds.drabedexDialog_btnPositive).performClick();
        ShadowLooper.idleMainLooper();
    }
}
