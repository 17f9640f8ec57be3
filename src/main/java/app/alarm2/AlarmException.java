package app.alarm2;

/** An alarm that cannot be built: unknown id or type. */
public class AlarmException extends Exception {
    public AlarmException(String message) {
        super(message);
    }
}
