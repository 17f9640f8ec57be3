package com.google.android.gms.common.api.internal;

/**
 * The app's string cipher, as StringCipher hands it out. It holds no key and decodes nothing:
 * every text comes back as it went in.
 */
public final class u1_2 {

    public String a(String text) {
        return text;
    }

    public String decrypt(String text) {
        return text;
    }
}
