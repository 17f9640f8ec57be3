// Stand-in for Firebase Remote Config (not served here): no server, so it answers with the defaults the app supplies.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Every fetch fails, so the values read are the in-app defaults, or 0 for a key with none. */
public final class FirebaseRemoteConfig {

  private static FirebaseRemoteConfig instance;

  private final Map<String, String> defaults = new HashMap<>();

  public static synchronized FirebaseRemoteConfig getInstance() {
    if (instance == null) {
      instance = new FirebaseRemoteConfig();
    }
    return instance;
  }

  public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
    for (Map.Entry<String, Object> entry : values.entrySet()) {
      defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
    }
    return Tasks.forResult(null);
  }

  public Task<Void> fetch() {
    return Tasks.forException(new IOException("No Remote Config server to fetch from."));
  }

  public Task<Boolean> activate() {
    return Tasks.forResult(false);
  }

  public synchronized long getLong(String key) {
    try {
      return Long.parseLong(defaults.get(key));
    } catch (NumberFormatException e) {
      return 0L;
    }
  }
}
