package errors;

/**
 * Thrown when a screen type has no fragment.
 */
public class UnknownFragmentException extends Exception {
}
