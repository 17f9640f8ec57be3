/*
 * Number picker offering four fixed integer choices, 250 apart, set up at construction with an
 * array-backed adapter and a picker input.
 */
package com.drabedex.ui.picker.number;

import android.content.Context;
import android.util.AttributeSet;

import b.b.o.a.AbstractPicker;
import b.b.o.a.b.ArrayPickerAdapter;
import b.b.o.a.b.PickerInput;

public class CustomNumberPicker extends AbstractPicker<Integer> {
    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The entries evaluate to 0, 250, 500 and 750, in that order.
        var adapter = new ArrayPickerAdapter(new Integer[]{0*250, 1*250, 2*250, 3*250});
        setAdapter(adapter);
        setPickerInput(new PickerInput());
    }

    @Override
    public ArrayPickerAdapter getAdapter() {
        // The cast assumes the adapter is still the ArrayPickerAdapter set in the constructor.
        return (ArrayPickerAdapter) adapter;
    }
}
