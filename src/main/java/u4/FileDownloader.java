/*
 * Fetches a file over HTTP into a local path and reports the outcome to an ImageCallback. A
 * Request carries the URL, the target file and the callback. Running it calls download, then
 * onImageDownloaded with the file on success or onEmpty otherwise, on whatever thread runs it.
 * download writes into a sibling ".part" file and renames that into place only after the whole
 * body is written.
 */
package u4;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.FileUtils;

/**
 * Downloads images into a cache directory, one at a time on its own thread.
 */
public class FileDownloader {

    private static final int TIMEOUT_MS = 15000;

    public final File directory;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public FileDownloader(File directory) {
        this.directory = directory;
    }

    /** Fetches url into file, then tells the callback; a failed fetch leaves no file behind. */
    public static class Request implements Runnable {
        public String url;
        public File file;
        public ImageCallback callback;

        @Override
        public void run() {
            if (download(url, file)) {
                callback.onImageDownloaded(file);
            } else {
                callback.onEmpty();
            }
        }
    }

    static boolean download(String url, File file) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        // Bytes go to file.part first, so this method never writes the target file directly; the
        // target appears only through the final rename.
        File partial = new File(file.getPath() + ".part");
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 returns false before the .part file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(partial);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Closing here, before the rename, makes sure every byte is in the .part file. Setting
            // out to null keeps the finally block from closing it a second time.
            out.close();
            out = null;
            return partial.renameTo(file);
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
            // After a successful rename the .part path no longer exists. So this only removes a
            // partial file left by a failed read or a failed rename.
            partial.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
