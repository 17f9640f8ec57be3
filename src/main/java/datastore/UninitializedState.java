/*
 * A State subtype whose shared UNINITIALIZED instance carries version -1.
 */
package datastore;

public final class UninitializedState extends State<Object> {
    public static final UninitializedState UNINITIALIZED = new UninitializedState(-1);

    public UninitializedState(int version) {
        super(version);
    }
}
