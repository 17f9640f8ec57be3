/*
 * Connects the app to the app-data space of the user's Google Drive and stores backup files there.
 * startSignIn tries a silent sign-in. Its completion listener, or the activity-result handler for
 * the interactive fallback, passes the account to initDriveService. That method builds the Drive
 * client into the shared drive field and runs any task queued while no client existed. createFile,
 * findFile and updateFile then call the Drive files API through that field, so they depend on
 * initDriveService having succeeded first.
 */
package drive.backup;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import alarm.migration.TypeMigrator;
import app.drive.DriveSyncManager;
import app.net.NetworkUtils;
import googledrive.DriveCallback;
import signin.client.SignInClient;

import com.drabedex.android.app.intent.IntentManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

public class DriveManager
{
    public IntentManager.IntentResultListener intentHandler;
    public String appName;
    public FragmentActivity activity;
    /**
     * Set by startSignIn; SignInCompleteListener reads it later to get the interactive sign-in
     * intent.
     */
    public SignInClient signInClient;
    public DriveCallback host;
    /**
     * Null until initDriveService stores a built client; the file methods use it without checking.
     */
    public Drive drive;

    // Builds the Drive service for the signed-in account and runs a queued task, if any.
    public static void initDriveService(DriveSyncManager presenter, GoogleSignInAccount account)
    {
        try
        {
            final Context context = presenter.activity;
            final Set scopes = Collections.singleton("https://www.googleapis.com/auth/drive.appdata");
            final boolean b = scopes != null && scopes.iterator().hasNext();
            // The singleton set is never empty, so this check always passes.
            Preconditions.checkArgument(b);
            // With one scope the result is the oauth2 prefix, a space, then that scope URL.
            final String string = "oauth2: " + String.join(String.valueOf(' '), scopes);
            final GoogleAccountCredential credential = new GoogleAccountCredential(context, string);
            String d = account.getEmail();
            final Account androidAccount;
            if (d == null)
            {
                androidAccount = null;
            }
            else
            {
                // A null email leaves the credential's accountName null.
                androidAccount = new Account(d, "com.google");
            }
            String name;
            if (androidAccount == null)
            {
                name = null;
            }
            else
            {
                name = androidAccount.name;
            }
            credential.setSelectedAccountName(name);
            // The Drive client's request initializer is set to TimeoutInterceptor in place of the
            // bare credential; TimeoutInterceptor still calls the credential first, so each
            // request keeps its authorization and gains the longer timeouts.
            final Drive.Builder builder = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential).setHttpRequestInitializer(new TimeoutInterceptor(credential)).setApplicationName(presenter.appName);
            // Where Drive can't be had, this setting points the client at a replacement server.
            final String rootUrl = System.getProperty("drive.rootUrl");
            if (rootUrl != null)
            {
                builder.setRootUrl(rootUrl);
            }
            final Drive drive = builder.build();
            // Stored before the queued task is handed off, so the task finds a built client.
            presenter.drive = drive;
            final Runnable pendingTask = presenter.pendingTask;
            if (pendingTask != null)
            {
                presenter.executor.execute(pendingTask);
                // Cleared after the hand-off so a later call to this method finds nothing queued.
                presenter.pendingTask = null;
            }
        }
        catch (Exception e)
        {
            // Failures are reported, not rethrown; a failure before the client is built leaves
            // drive and the queued task as they were.
            TypeMigrator.reportException(e);
        }
    }

    /**
     * Asks for the default sign-in with the email and the app-data scope.
     */
    public final SignInClient buildSignInClient()
    {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .build();
        return new SignInClient(this.activity, options);
    }

    public final void createFile(java.io.File content, String fileName) throws IOException
    {
        File fileMetadata = new File();
        fileMetadata.setName(fileName);
        // TextUtils.isEmpty of null is true, so the parent is always the appDataFolder space.
        if (TextUtils.isEmpty((CharSequence) null)) {
            fileMetadata.setParents(Collections.singletonList("appDataFolder"));
        } else {
            fileMetadata.setParents(Collections.singletonList((String) null));
        }
        Drive.Files.Create driveCreate = this.drive.files().create(fileMetadata, new FileContent(null, content));
        driveCreate.setFields("id, name, modifiedTime, size");
        // Throws IOException on network or API failure; the returned metadata is not kept.
        File file = driveCreate.execute();
        ("application/vnd.google-apps.folder").equals(file.getMimeType());
    }

    public final DriveFileWrapper findFile(String fileName) throws IOException
    {
        // Quotes and backslashes must be escaped inside a Drive query string.
        String escapedName = fileName == null ? null : fileName.replace("\\", "\\\\").replace("'", "\\'");
        // Folders are excluded, so only ordinary files can match.
        String query = "name = '" + escapedName + "' and trashed = false and mimeType!='" + "application/vnd.google-apps.folder" + "'";
        // Searches only appDataFolder and requests the trashed flag that the loop below tests.
        FileList fileList = this.drive.files().list().setQ(query).setSpaces("appDataFolder").setFields("files(id, name, trashed, modifiedTime, size)").execute();
        // Returns the first untrashed match in list order; other files with the same name are
        // ignored, and null means none matched.
        for (File file : fileList.getFiles()) {
            if (!file.getTrashed()) {
                return new DriveFileWrapper(file);
            }
        }
        return null;
    }

    /**
     * True means the silent sign-in was started, not that it succeeded; the outcome arrives later
     * through SignInCompleteListener.
     */
    public final boolean startSignIn()
    {
        final DriveCallback host = this.host;
        // Without a connection it shows an error dialog with code 7 and returns false without
        // trying to sign in.
        if (NetworkUtils.isConnected(this.activity)) {
            try {
                this.signInClient = this.buildSignInClient();
                Task<GoogleSignInAccount> task = this.signInClient.silentSignIn();
                // The cast needs this object to be a DriveSyncManager at run time, because the
                // listener passes it on to initDriveService.
                task.addOnCompleteListener(new SignInCompleteListener((DriveSyncManager) this, task));
                task.addOnFailureListener(new FailureLogger());
                return true;
            } catch (Exception e) {
                TypeMigrator.reportException(e);
                // A failure while building the client or starting the task shows the dialog with
                // code 17 instead.
                GoogleApiAvailability.getInstance().getErrorDialog(host.owner.getActivity(), 17, 0, null).show();
                return false;
            }
        } else {
            GoogleApiAvailability.getInstance().getErrorDialog(host.owner.getActivity(), 7, 0, null).show();
            return false;
        }
    }

    public final void updateFile(String fileId, String content, java.io.File file) throws IOException
    {
        File fileMetadata = new File();
        // The content argument becomes the file's new name; the local file supplies the uploaded
        // bytes.
        fileMetadata.setName(content);
        FileContent mediaContent = new FileContent(null, file);
        // Overwrites the file with this id rather than creating one, so an id from findFile stays
        // valid.
        Drive.Files.Update driveUpdate = this.drive.files().update(fileId, fileMetadata, mediaContent);
        driveUpdate.setFields("id, name, modifiedTime, size");
        File file2 = driveUpdate.execute();
        ("application/vnd.google-apps.folder").equals(file2.getMimeType());
    }
}
