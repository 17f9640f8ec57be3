package com.drabedex.utils.system.android.activity.launcher;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.dialogs.ProviderDialogFragment;
import app.update.ChangelogDialogHelper;
import commondialogs.OnDialogPositiveResultListener;

/**
 * The app's first screen. It asks for the EULA once; when the EULA is accepted it opens the main
 * screen.
 */
public abstract class LauncherActivity extends AppCompatActivity implements OnDialogPositiveResultListener {

    /** True to open the main screen only after the splash has been laid out. */
    public abstract boolean isLaunchDelayed();

    public abstract ChangelogDialogHelper createChangelogHelper();

    public abstract void setLauncherContentView();

    public abstract void startMainActivity();

    public abstract boolean isTvMode();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(isTvMode() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setLauncherContentView();
        if (createChangelogHelper().isAccepted(this)) {
            launch();
        } else if (getSupportFragmentManager().findFragmentByTag("eula") == null) {
            new ProviderDialogFragment().show(getSupportFragmentManager(), "eula");
        }
    }

    /** The EULA's answer: accepting opens the main screen; the dialog finishes this on decline. */
    @Override
    public void onDialogResult(boolean positive, DialogFragment dialog) {
        if (positive) {
            launch();
        }
    }

    @Override
    public void onDialogChoice(int position, DialogFragment dialog) {
    }

    private void launch() {
        if (isLaunchDelayed()) {
            getWindow().getDecorView().post(this::startMainActivity);
        } else {
            startMainActivity();
        }
    }
}
