/*
 * Completion listener for the silent sign-in started by DriveManager.startSignIn. On success it
 * builds the Drive client from the account; on failure it opens the interactive sign-in screen
 * instead.
 */
package drive.backup;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.drive.DriveSyncManager;
import signin.client.SignInClient;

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
            // The stored task is the same one this listener was added to, so its result is the
            // signed-in account.
            DriveManager.initDriveService(presenter, (GoogleSignInAccount) this.task.getResult());
            return;
        }
        // Silent sign-in failed: start the interactive sign-in.
        final SignInClient signInClient = presenter.signInClient;
        // signInClient was set by startSignIn before this listener was added, so it is present
        // here.
        Intent intent = signInClient.getSignInIntent();
        // The result comes back through the activity's IntentManager, to the listener for 12.
        presenter.activity.startActivityForResult(intent, 12);
    }
}
