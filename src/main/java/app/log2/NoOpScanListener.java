/*
 * Media-scanner completion callback that ignores its result, passed by Logger2 whenever it
 * requests a scan.
 */
package app.log2;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Callback интерфейс, которому достаточно быть.
 */
public final class NoOpScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
