package alarm.receiver;

import app.media.player.MediaPlayerService;

/**
 * MediaPlayerService.enabled is static, so the setting applies process-wide.
 */
public class ApplicationBootstrap extends MediaPlayerService {

    @Override
    public final void onCreate() {
        // The flag has to be set before the base class starts up
        MediaPlayerService.enabled = true;
        super.onCreate();
    }
}
