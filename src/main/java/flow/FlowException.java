package flow;

/**
 * A parcel that could not be written or read.
 */
public class FlowException extends RuntimeException {
  public FlowException(String message) {
    super(message);
  }

  public FlowException(Throwable cause) {
    super(cause);
  }

  public FlowException(String message, Throwable cause) {
    super(message, cause);
  }
}
