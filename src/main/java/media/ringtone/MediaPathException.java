/*
 * Checked exception for failing to turn a media URI into a file path.
 */
package media.ringtone;

public class MediaPathException extends Exception {
    public MediaPathException(String message) {
        super(message);
    }

    public MediaPathException(String message, Throwable e) {
        super(message, e);
    }

    public MediaPathException(Throwable e) {
        super(e);
    }
}
