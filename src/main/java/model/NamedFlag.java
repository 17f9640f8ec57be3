/*
 * Immutable pair of a text label and an enabled flag, both set once by the constructor.
 */
package model;

public final class NamedFlag {

    public final boolean enabled;
    public final String label;

    public NamedFlag(String name, boolean enabled) {
        this.label = name;
        this.enabled = enabled;
    }

}
