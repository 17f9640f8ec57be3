/*
 * Holds the resource ids for the card view's attributes as static ints, one per attribute name.
 * The fields are not final, so any code can reassign them at run time.
 */
package app.res.cardview;

public final class CardViewAttrs {
    public static int cardBackgroundColor          = 0x7f0400a8;
    public static int cardCornerRadius             = 0x7f0400a9;
    public static int cardElevation                = 0x7f0400aa;
    public static int cardMaxElevation             = 0x7f0400ac;
    public static int cardPreventCornerOverlap     = 0x7f0400ad;
    public static int cardUseCompatPadding         = 0x7f0400b0;
    public static int cardViewStyle                = 0x7f0400b1;
    public static int contentPadding               = 0x7f040179;
    public static int contentPaddingBottom         = 0x7f04017a;
    public static int contentPaddingLeft           = 0x7f04017c;
    public static int contentPaddingRight          = 0x7f04017d;
    public static int contentPaddingTop            = 0x7f04017f;

}
