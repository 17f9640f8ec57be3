/*
 * Failure listener that only passes the exception to TypeMigrator.reportException; startSignIn
 * attaches it to the silent sign-in task.
 */
package drive.backup;

import alarm.migration.TypeMigrator;
import com.google.android.gms.tasks.OnFailureListener;

public final class FailureLogger implements OnFailureListener
{
    public FailureLogger()
    {
    }

    @Override
    public final void onFailure(Exception e)
    {
        TypeMigrator.reportException(e);
    }
}
