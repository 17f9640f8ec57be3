package dialogs;

/**
 * Names the screen a dialog manager belongs to, with the configuration of its parent screen.
 */
public final class DialogConfig implements Cloneable {
    public final String name;
    public final DialogConfig parent;

    public DialogConfig(String name) {
        this(name, null);
    }

    public DialogConfig(String name, DialogConfig parent) {
        this.name = name;
        this.parent = parent;
    }

    @Override
    public DialogConfig clone() {
        return new DialogConfig(name, parent);
    }
}
