/*
 * Releases the shared CPU wake lock, logging when the context allows, and always clears the static
 * field, so a repeat call at most logs a skip.
 */
package app.util;

import android.content.Context;
import android.os.PowerManager;

import app.log.AppLog;

public final class CpuWakeLock {
  public static PowerManager.WakeLock wakeLock;

  public static void release(Context context) {
    if (wakeLock != null) {
      if (AppLog.isContextReady(context)) {
        AppLog.logInfo("releaseCpuLock");
      }
      try
      {
        wakeLock.release();
      }
      catch (Exception ignored) {}
    } else if (AppLog.isContextReady(context)) {
      AppLog.logInfo("releaseCpuLock - skip");
    }
    wakeLock = null;
  }
}
