package lifecycle;

/**
 * Something registered with an owner that can unregister itself and drop what it holds.
 */
public interface Releasable {
  void release();
}
