/*
 * Exposes one static int id that is not final, so any code can read or reassign it.
 */
package app.lifecycle.extras;

public final class ViewTreeIds {
    public static int view_tree_view_model_store_owner = 2131362937;
}
