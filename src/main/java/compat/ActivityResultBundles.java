/*
 * Reads an ActivityResult stored in a Bundle under a key, using the typed getParcelable on API 34
 * and later and a checked untyped read on older releases, and returns null when no ActivityResult
 * is found.
 */
package compat;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.activity.result.ActivityResult;

public final class ActivityResultBundles {
    public static Object getActivityResult(Bundle bundle, String key) {
        if (Build.VERSION.SDK_INT >= 34) {
            return Api34.getActivityResultImpl(bundle, key);
        }
        Parcelable parcelable = bundle.getParcelable(key);
        // A Parcelable of any other type under the key yields null here, so the caller never gets
        // a wrong type back.
        if (ActivityResult.class.isInstance(parcelable)) {
            return parcelable;
        }
        return null;
    }

    public static final class Api34 {
        public static Object getActivityResultImpl(Bundle bundle, String key) {
            return bundle.getParcelable(key, ActivityResult.class);
        }
    }
}
