/*
 * Handles the return from the interactive sign-in screen. It rebuilds a sign-in result from the
 * returned Intent's extras and wraps it in an already finished Task, then acts through that task's
 * listeners. On success the account goes to DriveManager.initDriveService; on failure the
 * exception is reported and an error dialog is shown on the host's activity. requestCode and
 * resultCode are not read, and the method always returns true.
 */
package drive.backup;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import alarm.migration.TypeMigrator;
import app.callback.ActivityResultHandler;
import app.drive.DriveSyncManager;
import googledrive.DriveCallback;

public final class SignInResultHandler implements ActivityResultHandler
{
    public final DriveSyncManager presenter;
    public final DriveCallback host;

    public SignInResultHandler(DriveSyncManager presenter, DriveCallback host)
    {
        this.presenter = presenter;
        this.host = host;
    }

    @Override
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        GoogleSignInResult result;
        if (data == null)
        {
            // A missing Intent counts as an internal error with no account.
            result = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
        }
        else
        {
            Status status = (Status) data.getParcelableExtra("googleSignInStatus");
            GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
            if (account != null)
            {
                // An account in the extras means success, whatever the status extra holds.
                result = new GoogleSignInResult(account, Status.RESULT_SUCCESS);
            }
            else
            {
                if (status == null)
                {
                    // With neither an account nor a status, the result falls back to an internal
                    // error.
                    status = Status.RESULT_INTERNAL_ERROR;
                }
                result = new GoogleSignInResult(null, status);
            }
        }
        Status status2 = result.getStatus();
        GoogleSignInAccount account2;
        Task<GoogleSignInAccount> task = null;
        // A successful task needs both a success status and a non-null account.
        if (status2.isSuccess() && (account2 = result.getSignInAccount()) != null)
        {
            task = Tasks.forResult(account2);
        }
        if (task == null)
        {
            // Every other case becomes a failed task that carries the status inside an
            // ApiException.
            task = Tasks.forException(new ApiException(status2));
        }
        // The task is already complete, so each listener runs right after it is added, on the main
        // thread.
        task.addOnSuccessListener(new OnSuccessListener()
        {
            @Override
            public final void onSuccess(Object o)
            {
                GoogleSignInAccount account = (GoogleSignInAccount)o;
                DriveManager.initDriveService(presenter, account);
            }
        });
        task.addOnFailureListener(new OnFailureListener()
        {
            @Override
            public final void onFailure(Exception e)
            {
                TypeMigrator.reportException(e);
                final DriveCallback handler = SignInResultHandler.this.host;
                // Shows the same dialog code that startSignIn uses when building the sign-in
                // client fails.
                GoogleApiAvailability.getInstance().getErrorDialog(handler.owner.getActivity(), 17, 0, null).show();
            }
        });
        return true;
    }
}
