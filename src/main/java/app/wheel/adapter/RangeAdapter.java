/*
 * Maps minValue..maxValue to indices 0..size-1: with 5..9, size is 5 and indexOf(7) is 2.
 */
package app.wheel.adapter;

import app.wheel.ListSlice;

/** The whole numbers minValue..maxValue, one wheel item each. */
public final class RangeAdapter extends ListSlice<Integer> {
    public int minValue;
    public int maxValue;

    public RangeAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int size() {
        return maxValue - minValue + 1;
    }

    @Override
    public int indexOf(Integer value) {
        // There is no range check, so a value outside the range yields an index outside 0..size-1.
        return value - minValue;
    }
}
