/*
 * Holds the resource id of the view tree lifecycle owner entry.
 */
package app.res.lifecycle;

public final class LifecycleIds {
    public static int view_tree_lifecycle_owner    = 0x7f070475;

}
