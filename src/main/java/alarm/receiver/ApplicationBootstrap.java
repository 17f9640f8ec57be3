package alarm.receiver;

import app.media.player.PlayerBase;

/**
 * PlayerBase.enabled is static, so the setting applies process-wide.
 */
public class ApplicationBootstrap extends PlayerBase {

    @Override
    public final void onCreate() {
        // The flag has to be set before the base class starts up
        PlayerBase.enabled = true;
        super.onCreate();
    }
}
