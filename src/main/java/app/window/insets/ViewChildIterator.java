package app.window.insets;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

/**
 * An iterator over the children of a [ViewGroup].
 */
public final class ViewChildIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public int index;
    public final ViewGroup viewGroup;

    public ViewChildIterator(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    /**
     * Returns `true` if the iteration has more elements.
     */

    @Override
    public final boolean hasNext() {
        // The child count is read on every call, so children added or removed during iteration are
        // seen.
        return index < viewGroup.getChildCount();
    }

    /**
     * Returns the next element in the iteration.
     */

    @Override
    public final Object next() {
        // index advances before the null check, so a failed call still moves past that position.
        View child = viewGroup.getChildAt(index++);
        if (child == null) {
            throw new IndexOutOfBoundsException();
        }
        return child;
    }

    /**
     * Removes the previously returned element from the iteration.
     */

    @Override
    public final void remove() {
        // Removes the child last returned by next() and steps back so the following child is not
        // skipped; calling it before next() uses index -1.
        viewGroup.removeViewAt(--index);
    }
}
