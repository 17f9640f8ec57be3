/*
 * Static helpers that build a context-bound MediaPlayer and send a broadcast.
 */
package app.media.player;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

public final class MediaPlayerFactory {
    public static MediaPlayer createMediaPlayer(Context context) {
        return new MediaPlayer(context);
    }

    public static void broadcastIntent(Context context, Intent intent, Bundle bundle) {
        // No receiver permission is demanded, and the bundle is passed as the broadcast options.
        context.sendBroadcast(intent, null, bundle);
    }
}
