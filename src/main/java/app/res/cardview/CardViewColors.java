/*
 * Resource ids for the card view's background and shadow colors, held as mutable static ints.
 */
package app.res.cardview;

public final class CardViewColors {
    public static int cardview_dark_background                = 0x7f060030;
    public static int cardview_light_background               = 0x7f060031;
    public static int cardview_shadow_end_color               = 0x7f060032;
    public static int cardview_shadow_start_color             = 0x7f060033;

}
