package app.media.player;

/**
 * The app-level ringtone preview player handed to the ringtone preferences
 * (AppServices.mediaPlayerActions). Its holders only check that one was set.
 */
public interface MediaPlayerActions {
}
