package u4;

import android.content.Context;

/**
 * Fetches a small text file (version info, changelog, news, app list) for a listener.
 */
public class RemoteConfigTask extends BaseTask {
    public RemoteConfigTask(RemoteRequest request, DownloadListener listener, Context context) {
        super(request, listener, context);
    }
}
