/*
 * Holds six dimension resource IDs as static int fields, named for fast scrolling and item touch
 * helper drags.
 */
package app.resourceids;

/** Dimen resource IDs for androidx.recyclerview.widget. */
public final class DimenIds {
    public static int fastscroll_default_thickness = 0x7f0700a8;
    public static int fastscroll_margin = 0x7f0700a9;
    public static int fastscroll_minimum_range = 0x7f0700aa;
    public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700b3;
    public static int item_touch_helper_swipe_escape_max_velocity = 0x7f0700b4;
    public static int item_touch_helper_swipe_escape_velocity = 0x7f0700b5;
}
