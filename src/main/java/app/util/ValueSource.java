package app.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzaic;

import java.util.List;

import measurement.Defaults;
import measurement.Factory;

public final class ValueSource implements Factory {
  public static final ValueSource FIFTH_SOURCE = new ValueSource(6);
  public static final ValueSource FIRST_SOURCE = new ValueSource(2);
  public static final ValueSource FOURTH_SOURCE = new ValueSource(5);
  public static final ValueSource SECOND_SOURCE = new ValueSource(3);
  public static final ValueSource THIRD_SOURCE = new ValueSource(4);
  public final int kind;

  public ValueSource(int kind) {
    this.kind = kind;
  }

  public static void requireNonNull(Object object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
  }

  /**
   * Straight-line distance between two points, for example from (0, 0) to (3, 4) gives 5.
   */
  public static float distance(float x1, float y1, float x2, float y2) {
    return (float) Math.hypot(x2 - x1, y2 - y1);
  }

  public static boolean isEmpty(String str) {
    return str == null || str.length() == 0;
  }

  /**
   * Moves from origin toward distance by the given fraction, for example lerp(10, 20, 0.25) gives
   * 12.5.
   */
  public static float lerp(float origin, float distance, float interpolation) {
    return ((1.0f - interpolation) * origin) + (distance * interpolation);
  }

  public static void setTextIfChanged(TextView textView, String text) {
    // Sets the text when exactly one of the new and current texts is empty. When both are empty,
    // nothing is set.
    if (!android.text.TextUtils.isEmpty(text) == TextUtils.isEmpty(textView.getText())) {
      textView.setText(text);
    } else if (!TextUtils.isEmpty(text) && !text.equals(textView.getText())) {
      textView.setText(text);
    }
  }

  @Override
  public Object createValue() {
    // each case reads Defaults.values, which makes sure Defaults is initialized
    switch (kind) {
      case 2: {
        List values = Defaults.values;
        return zzags.zzb();
      }
      case 3: {
        List values = Defaults.values;
        return zzags.zzK();
      }
      case 4: {
        List values = Defaults.values;
        return (int) zzaic.zzd();
      }
      case 5: {
        List values = Defaults.values;
        return zzags.zzE();
      }
      default: {
        List values = Defaults.values;
        return (int) zzags.zzap();
      }
    }
  }
}
