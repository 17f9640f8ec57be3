package alarm;

/** Stored or imported data that cannot be used, e.g. a missing default profile. */
public class DataException extends Exception {
    public DataException(String message) {
        super(message);
    }
}
