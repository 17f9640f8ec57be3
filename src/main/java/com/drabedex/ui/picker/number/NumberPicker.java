/*
 * Runs a Picker over a RangeAdapter that starts at 0..9, with an InputMask that parses typed text
 * and clamps it to the current range. setMin and setMax change the range in place and reselect the
 * old value, clamped.
 */
package com.drabedex.ui.picker.number;

import android.content.Context;
import android.util.AttributeSet;

import com.drabedex.ui.picker.Picker;

import app.wheel.InputMask;
import app.wheel.adapter.RangeAdapter;

/** Wheel of the whole numbers min..max; a tap lets the number be typed on the bound keyboard. */
public class NumberPicker extends Picker<Integer> {
    public final RangeAdapter range;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        range = new RangeAdapter(0, 9);
        setAdapter(range);
        setPickerInput(new InputMask<Integer>() {
            @Override
            public Integer parseValue(String text) {
                int value = Integer.parseInt(text);
                // Clamps to the current range: with range 1..12, typed 40 gives 12.
                return Math.max(range.minValue, Math.min(range.maxValue, value));
            }

            @Override
            public int getMaxLength() {
                // The number of digits of maxValue: a max of 59 allows two digits.
                return String.valueOf(range.maxValue).length();
            }
        });
    }

    public void setMin(int min) {
        // The value is read before the bound changes: value 3 with setMin(5) selects 5.
        Integer value = getValue();
        range.minValue = min;
        setSelectedValue(Math.max(min, Math.min(range.maxValue, value)));
        requestLayout();
    }

    public void setMax(int max) {
        Integer value = getValue();
        range.maxValue = max;
        // With value 5, setMax(2) selects 2.
        setSelectedValue(Math.max(range.minValue, Math.min(max, value)));
        requestLayout();
    }
}
