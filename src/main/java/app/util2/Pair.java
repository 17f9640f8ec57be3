/*
 * Immutable holder of two values that may be null, compared by content.
 */
package app.util2;

import java.util.Objects;

public final class Pair<F, S> {

    public final F first;
    public final S second;

    public Pair(F f, S s) {
        first = f;
        second = s;
    }


    @Override
    public final boolean equals(final Object o) {
        // Any Pair can match regardless of its type arguments, and Objects.equals treats two null
        // halves as equal.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair p = (Pair) o;
        return Objects.equals(p.first, first) && Objects.equals(p.second, second);
    }


    @Override
    public final int hashCode() {
        // XOR makes swapped pairs hash alike, and equal halves hash to 0, for example Pair("a",
        // "a").
        return (first == null ? 0 : first.hashCode()) ^
                (second == null ? 0 : second.hashCode());
    }


    @Override
    public final String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
