/*
 * Static helpers for null checks, geometry, interpolation and updating a TextView only when its
 * text changes.
 */
package app.util;

import android.text.TextUtils;
import android.widget.TextView;

/** Small value and text helpers. */
public final class ValueSource {
  public static void requireNonNull(Object object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
  }

  public static float distance(float x1, float y1, float x2, float y2) {
    // Math.hypot avoids intermediate overflow; from (0,0) to (3,4) gives 5.
    return (float) Math.hypot(x2 - x1, y2 - y1);
  }

  public static boolean isEmpty(String str) {
    return str == null || str.length() == 0;
  }

  public static float lerp(float origin, float distance, float interpolation) {
    // Interpolation 0 gives origin and 1 gives distance; origin 2, distance 6 at 0.5 gives 4.
    return ((1.0f - interpolation) * origin) + (distance * interpolation);
  }

  public static void setTextIfChanged(TextView textView, String text) {
    // Sets text when exactly one side is empty, or both are non-empty and differ; two empty values
    // cause no call.
    if (!android.text.TextUtils.isEmpty(text) == TextUtils.isEmpty(textView.getText())) {
      textView.setText(text);
    } else if (!TextUtils.isEmpty(text) && !text.equals(textView.getText())) {
      textView.setText(text);
    }
  }
}
