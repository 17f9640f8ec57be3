/*
 * Handler on the media player service's looper that forwards messages to its HandlerCallback and
 * reports any exception they throw.
 */
package app.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ServiceHandler extends Handler {
    public final MediaPlayerService service;

    public ServiceHandler(MediaPlayerService service, Looper looper, MediaPlayerService.HandlerCallback callback) {
        super(looper, callback);
        this.service = service;
    }

    @Override
    public final void dispatchMessage(Message message) {
        try {
            // Catching here keeps one failing message from unwinding the looper, so later messages
            // still run.
            super.dispatchMessage(message);
        } catch (Exception e) {
            MediaPlayerService.reportError(e, service);
        }
    }
}
