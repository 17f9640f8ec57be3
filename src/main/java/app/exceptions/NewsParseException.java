package app.exceptions;

/**
 * Thrown when a news entry's JSON cannot be read.
 */
public class NewsParseException extends Exception {
    public NewsParseException(Throwable cause) {
        super(cause);
    }
}
