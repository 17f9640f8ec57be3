// Stand-in for Firebase Analytics (not served here): events and user properties are kept in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

  private static FirebaseAnalytics instance;

  /** Logged events in order: name and parameters. */
  final List<Pair<String, Bundle>> events = new ArrayList<>();
  final Map<String, String> userProperties = new HashMap<>();

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public synchronized void logEvent(String name, Bundle params) {
    events.add(new Pair<>(name, params));
  }

  public synchronized void setUserProperty(String name, String value) {
    // A null value is stored as a null entry here; in Firebase Analytics a null value removes the
    // property.
    userProperties.put(name, value);
  }

  public static final class Event {
    public static final String SCREEN_VIEW = "screen_view";
  }

  public static final class Param {
    public static final String SCREEN_CLASS = "screen_class";
    public static final String SCREEN_NAME = "screen_name";
  }
}
