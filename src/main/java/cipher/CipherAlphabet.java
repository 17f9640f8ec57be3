package cipher;

/**
 * The alphabet StoreLinkFragment shifts characters within. It is empty, so every character is
 * copied as it is.
 */
public final class CipherAlphabet {
    public static final char[] alphabet = {};
    public static final int size = alphabet.length;

    private CipherAlphabet() {
    }
}
