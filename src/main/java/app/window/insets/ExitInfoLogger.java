package app.window.insets;

import android.app.ApplicationExitInfo;

/**
 * Builds the string form of an {@link ApplicationExitInfo}; the result is not kept.
 */
public final class ExitInfoLogger {
  /**
   * A null info throws NullPointerException; nothing is returned or logged.
   */
  public static void logExitInfo(ApplicationExitInfo info) {
    info.toString();
  }
}
