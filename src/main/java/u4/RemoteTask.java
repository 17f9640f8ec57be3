package u4;

import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.URLUtil;

/**
 * Downloads the file a request names (the new app version's APK) through the system's download
 * manager into the app's Downloads folder. While showProgress is set, the download shows as a
 * notification titled with the request's message, which opens the file once done.
 */
public class RemoteTask extends AsyncTask<Void, Void, Long> {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    public final RemoteRequest request;
    /** The handler that started the download; it is not called back. */
    public final Object owner;
    public final Activity activity;

    public RemoteTask(RemoteRequest request, Object owner, Activity activity) {
        this.request = request;
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    protected Long doInBackground(Void... params) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE);
        DownloadManager.Request download = new DownloadManager.Request(Uri.parse(request.url));
        download.setMimeType(APK_TYPE);
        download.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(request.url, null, APK_TYPE));
        if (request.showProgress) {
            download.setTitle(request.message);
            download.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        return manager.enqueue(download);
    }
}
