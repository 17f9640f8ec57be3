/*
 * Holds six font ids as mutable static ints with consecutive values; they are not compile-time
 * constants because the fields are not final.
 */
package app.dialog;

public final class FontIds {
    public static int firasans_light = 2131296256;
    public static int firasans_medium = 2131296257;
    public static int firasans_regular = 2131296258;
    public static int roboto_light = 2131296259;
    public static int roboto_medium = 2131296260;
    public static int roboto_regular = 2131296261;
}
