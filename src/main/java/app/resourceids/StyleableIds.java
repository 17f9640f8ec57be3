/*
 * Pairs the attribute array RecyclerView with index constants: each RecyclerView_ value is the
 * position of its attribute in that array. For example, RecyclerView_reverseLayout is 9, and
 * RecyclerView[9] is 0x7f04047a, the same number as AttributeIds.reverseLayout. Indices 0 to 2
 * hold the android_ entries, in the order orientation, clipToPadding, descendantFocusability.
 */
package app.resourceids;

/** Styleable resource IDs for androidx.recyclerview.widget. */
public final class StyleableIds {
    public static int RecyclerView_android_clipToPadding = 1;
    public static int RecyclerView_android_descendantFocusability = 2;
    public static int RecyclerView_android_orientation = 0;
    public static int RecyclerView_fastScrollEnabled = 3;
    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static int RecyclerView_layoutManager = 8;
    public static int RecyclerView_reverseLayout = 9;
    public static int RecyclerView_spanCount = 10;
    public static int RecyclerView_stackFromEnd = 11;
    public static int[] RecyclerView = {
        0x010100c4, 0x010100eb, 0x010100f1,
        0x7f040240, 0x7f040241, 0x7f040242, 0x7f040243, 0x7f040244,
        0x7f040313, 0x7f04047a, 0x7f0404d3,
        0x7f0404df
    };
}
