package errors;

/**
 * Thrown when a looked-up item (a shown fragment, a child page) is not there.
 */
public class ItemNotFoundException extends Exception {
}
