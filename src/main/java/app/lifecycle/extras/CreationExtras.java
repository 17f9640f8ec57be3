/*
 * Holds creation values in an insertion-ordered map, and bases equality, hashing and text on that
 * map alone. Two extras with the same entries are therefore equal whatever their subclass. Map
 * equality ignores entry order, while toString lists entries in insertion order. Empty.EMPTY is
 * one shared instance whose map starts empty.
 */
package app.lifecycle.extras;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * A key-value[extras] map.
 */
public abstract class CreationExtras {

    public final LinkedHashMap extras = new LinkedHashMap();

    @Override
    public final boolean equals(Object o) {
        return o instanceof CreationExtras
                && Intrinsics.areEqual(
                extras,
                ((CreationExtras) o).extras
        );
    }

    @Override
    public final int hashCode() {
        return extras.hashCode();
    }

    @Override
    public final String toString() {
        return "CreationExtras(extras=" + extras + ')';
    }

    /**
     * The default [Empty] extras.
     */
    public static final class Empty extends CreationExtras {

        public static final CreationExtras.Empty EMPTY = new CreationExtras.Empty();
    }
}
