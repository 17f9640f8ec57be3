/*
 * Checked error RingtonePlayer raises when a data source can't be set.
 */
package app.media.player;

public final class MediaPlayerException extends Exception
{
    public MediaPlayerException(String message)
    {
        super(message);
    }

    public MediaPlayerException(Throwable cause) {
        super(cause);
    }
}
