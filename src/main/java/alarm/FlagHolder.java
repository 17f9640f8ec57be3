/*
 * Mutable box around a long of bit flags, read and written directly.
 */
package alarm;

public final class FlagHolder {
    public long value;

    public FlagHolder(long value) {
        this.value = value;
    }
}
