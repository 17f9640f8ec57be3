/*
 * Resource ids for the card view's base, default, dark and light styles, held as mutable static
 * ints.
 */
package app.res.cardview;

public final class CardViewStyles {
    public static int Base_CardView                           = 0x7f140011;
    public static int CardView                                = 0x7f14013b;
    public static int CardView_Dark                           = 0x7f14013c;
    public static int CardView_Light                          = 0x7f14013d;

}
