package app.wheel;

import app.wheel.adapter.IndexedValue;
import app.wheel.adapter.RangeAdapter;

public abstract class ListSlice<T> {
    public WheelView<T> view;

    public abstract int size();

    /**
     * Maps an offset to minValue + offset. With min 5 and max 10, offset 3 gives 8, while offset 6
     * or -1 throws.
     */
    public final IndexedValue subList(int offset) {
        RangeAdapter rangeAdapter = (RangeAdapter) this;
        int minValue = rangeAdapter.minValue;
        int value = minValue + offset;
        if (value < minValue || value > rangeAdapter.maxValue) {
            throw new IndexOutOfBoundsException("size " + rangeAdapter.size() + ", index " + offset);
        }
        return new IndexedValue((WheelView) view, offset, value);
    }
}
