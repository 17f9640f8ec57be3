/*
 * Holds four named integer values as mutable public static fields, which are read at run time
 * rather than inlined.
 */
package app.translate.res;

public final class TranslateLayoutIds {

    public static int preference_row_language_selector = 2131558666;

    public static int cx_app_translate = 2131558443;

    public static int cx_app_translate_container = 2131558444;
    public static int cx_app_translate_item = 2131558445;
}
