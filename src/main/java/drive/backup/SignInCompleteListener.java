package drive.backup;

import android.content.Context;
import android.content.Intent;

import com.drabedex.android.app.intent.IntentManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.drive.DriveSyncManager;
import signin.client.SignInClient;
import signin.intent.SignInIntents;

/**
 * Runs when silent sign-in finishes. Success builds the Drive service; failure launches an
 * interactive sign-in whose result returns under request code 12.
 */
public final class SignInCompleteListener implements OnCompleteListener<GoogleSignInAccount>
{
    public final DriveSyncManager presenter;
    public final Task task;

    public SignInCompleteListener(DriveSyncManager presenter, Task task)
    {
        this.presenter = presenter;
        this.task = task;
    }

    @Override
    public final void onComplete(Task<GoogleSignInAccount> task)
    {
        if (task.isSuccessful()) {
            // Reads the task passed at construction; startSignIn passes the same task this
            // listener is attached to.
            DriveManager.initDriveService(presenter, (GoogleSignInAccount) this.task.getResult());
            return;
        }
        // Silent sign-in failed: start the interactive sign-in matching the client's mode.
        final IntentManager.IntentResultListener intentHandler = presenter.intentHandler;
        final SignInClient signInClient = presenter.signInClient;
        final Context applicationContext = signInClient.getApplicationContext();
        final int mode = signInClient.implementationMode();
        // n is mode minus one, so mode 3 gives the fallback intent, mode 4 the plain intent, and
        // any other nonzero mode the no-implementation intent.
        final int n = mode - 1;
        if (mode == 0) {
            throw null;
        }
        Intent intent;
        if (!(n != 2)) {
            final GoogleSignInOptions googleSignInOptions = signInClient.getApiOptions();
            SignInIntents.logger.debug("getFallbackSignInIntent()");
            intent = SignInIntents.createIntent(applicationContext, googleSignInOptions);
            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        }
        else if (!(n != 3)) {
            intent = SignInIntents.createIntent(applicationContext, signInClient.getApiOptions());
        }
        else {
            final GoogleSignInOptions googleSignInOptions = signInClient.getApiOptions();
            SignInIntents.logger.debug("getNoImplementationSignInIntent()");
            intent = SignInIntents.createIntent(applicationContext, googleSignInOptions);
            intent.setAction("com.google.android.gms.auth.NO_IMPL");
        }
        intentHandler.owner.host.startActivityForResult(intent, 12);
    }
}
