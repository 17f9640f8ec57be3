/*
 * Holds attribute resource IDs as static int fields. Nine of these numbers appear again in
 * StyleableIds.RecyclerView, e.g. fastScrollEnabled 0x7f040240 at index 3.
 */
package app.resourceids;

/** Attribute resource IDs for androidx.recyclerview.widget. */
public final class AttributeIds {
    public static int fastScrollEnabled = 0x7f040240;
    public static int fastScrollHorizontalThumbDrawable = 0x7f040241;
    public static int fastScrollHorizontalTrackDrawable = 0x7f040242;
    public static int fastScrollVerticalThumbDrawable = 0x7f040243;
    public static int fastScrollVerticalTrackDrawable = 0x7f040244;
    public static int layoutManager = 0x7f040313;
    public static int recyclerViewStyle = 0x7f040474;
    public static int reverseLayout = 0x7f04047a;
    public static int spanCount = 0x7f0404d3;
    public static int stackFromEnd = 0x7f0404df;
}
