package service;

/**
 * Defaults of the alarm service settings.
 */
public final class ServiceHelper {

    private ServiceHelper() {
    }

    /** "bk" (ring through the notification stream) is off until the user turns it on. */
    public static boolean getBkDefault() {
        return false;
    }
}
