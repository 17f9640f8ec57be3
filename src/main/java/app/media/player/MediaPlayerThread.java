/*
 * Named HandlerThread for the media player service whose run reports and prints any exception
 * escaping its looper.
 */
package app.media.player;

import android.os.HandlerThread;

public final class MediaPlayerThread extends HandlerThread {
    public final MediaPlayerService service;

    public MediaPlayerThread(MediaPlayerService service) {
        super("Thread-MediaPlayerService", 10);
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            // After a caught exception run returns, so the thread and its looper end.
            super.run();
        } catch (Exception e) {
            MediaPlayerService.reportError(e, service);
            e.printStackTrace();
        }
    }
}
