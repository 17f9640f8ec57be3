package u4;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a JSON file bundled with the app: the request's URL is a path in the app's assets.
 */
public class JsonLoadTask extends BaseTask {

    public Activity activity;

    public JsonLoadTask(RemoteRequest request, Activity activity) {
        super(request, null, activity);
        this.activity = activity;
    }

    @Override
    protected InputStream open() throws IOException {
        return activity.getAssets().open(request.url);
    }
}
