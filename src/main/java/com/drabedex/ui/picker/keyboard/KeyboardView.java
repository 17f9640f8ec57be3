/*
 * Builds a three-column grid of ten digit buttons whose clicks go to the InputMask bound last;
 * while none is bound, clicks do nothing.
 */
package com.drabedex.ui.picker.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.GridLayout;

import app.wheel.InputMask;

/** Digit keys 1-9 and 0 that type into the input of the wheel it is bound to. */
public class KeyboardView extends GridLayout {
    public InputMask<?> input;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (int i = 1; i <= 10; i++) {
            // i % 10 turns the last key into 0, so i=3 gives '3' and i=10 gives '0'.
            final char digit = (char) ('0' + i % 10);
            Button key = new Button(context);
            key.setText(String.valueOf(digit));
            // input is read at click time, so a later bind redirects keys that were built earlier.
            key.setOnClickListener(v -> {
                if (input != null)
                    input.type(digit);
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Puts 0 in column 1 of the fourth row, under 8.
            if (i == 10)
                params.columnSpec = GridLayout.spec(1);
            addView(key, params);
        }
    }

    public void bind(InputMask<?> input) {
        this.input = input;
    }
}
