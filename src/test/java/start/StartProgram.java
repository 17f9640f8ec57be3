/*
 * Resolves the starting intent through the package manager, then follows a chain of at most ten
 * activities, building each under Robolectric with the intent that started it. After each activity
 * is set up, a showing EULA dialog is rendered and accepted, and the activity's next started
 * intent becomes the next link. The dialog helper finds a tag's DialogFragment dialog, and show
 * prints a view tree's visible texts through print's depth-first walk before drawing it to a PNG.
 * Only the last activity reached is rendered as the screen.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.res.ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of starting the program (README "Start"): the launcher intent (or the action in
 * -Dstart.action) goes to the activity the manifest names for it, each activity it starts is started
 * in turn, and each screen reached is printed and saved as a PNG under target/. A first-run EULA is
 * accepted as a user would. Run only on demand: surefire leaves it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        // With the default MAIN action the LAUNCHER category is added, so the package manager
        // picks the launcher entry.
        String action = System.getProperty("start.action", Intent.ACTION_MAIN);
        Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (Intent.ACTION_MAIN.equals(action)) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Making the intent explicit gives the loop a class name to load.
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        Activity activity = null;
        // The loop ends when an activity starts nothing or after ten screens, which bounds a chain
        // of activities that keep starting each other.
        for (int screen = 0; intent != null && screen < 10; screen++) {
            // The intent is handed to the activity, so it sees the action and extras it was
            // started with.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            ShadowLooper.idleMainLooper();
            Dialog eula = dialog(activity, "eula");
            if (eula != null && eula.isShowing()) {
                show(eula.getWindow().getDecorView(), "eula");
                eula.findViewById(ViewIds.drabedexDialog_btnPositive).performClick();
                // Idle so the acceptance runs and any activity it starts is recorded before the
                // next intent is read.
                ShadowLooper.idleMainLooper();
            }
            // Takes the next start this activity recorded; null ends the loop.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        // If the loop stops at the ten-screen cap, this is the tenth activity.
        show(activity.getWindow().getDecorView(), "screen");
    }

    private static Dialog dialog(Activity activity, String tag) {
        // Only a FragmentActivity has a support fragment manager, so other activities yield no
        // dialog.
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        return fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
    }

    private static void show(View root, String name) throws Exception {
        System.out.println("== " + name + " ==");
        print(root);
        // createBitmap throws for a zero width or height, so an unlaid-out view still gets a 1x1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; for name "eula" it is
        // target/start-eula.png.
        File file = new File("target", "start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file.getAbsolutePath() + ")");
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
