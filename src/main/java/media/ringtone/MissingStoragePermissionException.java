/*
 * MediaPathException with a fixed message, keeping the original exception as its cause.
 */
package media.ringtone;

public final class MissingStoragePermissionException extends MediaPathException {
    public MissingStoragePermissionException(Exception e) {
        super("Missing storage permission", e);
    }
}
