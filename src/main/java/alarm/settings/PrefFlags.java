/*
 * Holds three boolean flags in one lazily created shared instance; getInstance builds it on first
 * call with all three false and returns that same object afterwards.
 */
package alarm.settings;

public final class PrefFlags {
    public boolean flagOne;
    public boolean flagTwo;
    public boolean flagThree;

    public static PrefFlags instance;

    public static PrefFlags getInstance() {
        if (instance == null) {
            instance = new PrefFlags();
            instance.flagOne = false;
            instance.flagTwo = false;
            instance.flagThree = false;
        }
        return instance;
    }
}
