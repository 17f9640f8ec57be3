package app.media.player;

import android.content.Context;

/**
 * Creates a context attributed to audio playback for the media player service.
 */
public final class AudioAttributionHelper {

    public static Context getAudioPlaybackContext(MediaPlayerService mediaPlayerService) {
        // Context.createAttributionContext requires API level 30.
        return mediaPlayerService.createAttributionContext("audioPlayback");
    }
}
