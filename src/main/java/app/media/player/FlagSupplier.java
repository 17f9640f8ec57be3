package app.media.player;

/**
 * Supplies the ringtone preview player's state to the ringtone preferences.
 */
public interface FlagSupplier {
    Object getFlag();
}
