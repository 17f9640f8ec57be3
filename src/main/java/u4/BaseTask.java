package u4;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import util.FileUtils;

/**
 * Loads the text a request names off the main thread and hands it to the listener: onResult with
 * the text, or onError when loading fails or gives nothing. A cancelled task reports nothing.
 * By default the request's URL is fetched over HTTP.
 */
public abstract class BaseTask extends AsyncTask<Void, Void, String> {

    private static final int TIMEOUT_MS = 15000;

    public final RemoteRequest request;
    public DownloadListener listener;
    public Context context;

    public BaseTask(RemoteRequest request, DownloadListener listener, Context context) {
        this.request = request;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        InputStream in = null;
        try {
            in = open();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0 && !isCancelled()) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    /** The stream to read, or null when there is nothing to read. */
    protected InputStream open() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            return null;
        }
        return connection.getInputStream();
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null) {
            return;
        }
        if (result == null || result.isEmpty()) {
            listener.onError();
        } else {
            listener.onResult(result);
        }
    }
}
