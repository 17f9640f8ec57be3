package localization;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.common.api.internal.u1_2;

/**
 * UI strings by resource id, each passed once through the app's string cipher and then cached.
 */
public final class TokenStore {
    public u1_2 cipher;
    public SparseArray<String> cache;

    public String getString(int id, Context context) {
        if (cache == null) {
            cache = new SparseArray<>();
        }
        String text = cache.get(id);
        if (text == null) {
            text = translate(context.getString(id));
            cache.put(id, text);
        }
        return text;
    }

    public String translate(String text) {
        return cipher == null ? text : cipher.a(text);
    }
}
