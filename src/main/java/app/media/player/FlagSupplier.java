package app.media.player;

/**
 * The ringtone preview player's state handed to the ringtone preferences
 * (app.shadow.AppHelpers type 9). Its holders only check that one was set.
 */
public interface FlagSupplier {
}
