package app.lifecycle.extras;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * A mutable [extras] map.
 */
public final class MutableCreationExtras extends CreationExtras {
    /**
     * Creates mutable extras initialized with empty extras.
     */
    public MutableCreationExtras(Object o) {
        // The argument is ignored; the extras start with EMPTY's entries.
        this(CreationExtras.Empty.EMPTY);
    }

    /**
     * Creates mutable extras initialized with initialExtras extras.
     */
    public MutableCreationExtras(CreationExtras creationExtras) {
        Intrinsics.checkNotNull(creationExtras, "initialExtras");
        LinkedHashMap initialMap = creationExtras.extras;
        Intrinsics.checkNotNull(initialMap, "initialExtras");
        // Entries are copied, so later puts here leave the source map unchanged.
        extras.putAll(initialMap);
    }
}
