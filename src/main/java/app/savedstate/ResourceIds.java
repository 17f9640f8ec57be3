package app.savedstate;

/**
 * Resource IDs are plain static fields, not final constants.
 */
public final class ResourceIds {

    /**
     * ID for registering saved state owner.
     */
    public static int view_tree_saved_state_registry_owner = 2131362936;
}
