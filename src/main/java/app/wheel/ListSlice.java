/*
 * Base for picker adapters, giving a size and a value's index. subList only works on a
 * RangeAdapter, since it casts this to one; the value is minValue + offset (5 + 3 gives 8), and
 * anything outside minValue to maxValue throws.
 */
package app.wheel;

import app.wheel.adapter.IndexedValue;
import app.wheel.adapter.RangeAdapter;

import com.drabedex.ui.picker.Picker;

public abstract class ListSlice<T> {
    public Picker<T> view;

    public abstract int size();

    public abstract int indexOf(T value);

    public final IndexedValue<T> subList(int offset) {
        RangeAdapter rangeAdapter = (RangeAdapter) this;
        int minValue = rangeAdapter.minValue;
        int value = minValue + offset;
        if (value < minValue || value > rangeAdapter.maxValue) {
            throw new IndexOutOfBoundsException("size " + rangeAdapter.size() + ", index " + offset);
        }
        return new IndexedValue(view, offset, value);
    }
}
