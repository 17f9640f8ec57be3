package app.crypto;

import com.google.android.gms.common.api.internal.u1_2;

/**
 * Hands out the app's string cipher for a key. The key is not kept: the cipher passes text
 * through unchanged.
 */
public final class StringCipher {

    private StringCipher() {
    }

    public static u1_2 create(String key) {
        return new u1_2();
    }

    public static u1_2 forKey(String key) {
        return create(key);
    }
}
