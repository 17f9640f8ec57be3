/*
 * Holds one wheel item's index, value and laid-out bounds. The picker's text paint both measures
 * and draws it, so size and drawing follow the same style.
 */
package app.wheel.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.drabedex.ui.picker.Picker;

/** One wheel item: its value at an adapter index, drawn as text centred in the bounds it is given. */
public class IndexedValue<T> {
    public final Picker<T> view;
    public final int index;
    public final T value;
    public float x;
    public float y;
    public float width;
    public float height;
    public boolean selected;

    public IndexedValue(Picker<T> view, int index, T value) {
        this.view = view;
        this.index = index;
        this.value = value;
    }

    public final String getText() {
        return String.valueOf(value);
    }

    public final int getIndex() {
        return index;
    }

    public final T getValue() {
        return value;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Stores the top-left corner and the size: left 10, top 20, right 110 and bottom 60 give width
     * 100 and height 40.
     */
    public final void setBounds(float left, float top, float right, float bottom) {
        x = left;
        y = top;
        width = right - left;
        height = bottom - top;
    }

    public final float getWidth() {
        return width;
    }

    public final float getHeight() {
        return height;
    }

    public final int getMeasuredWidth() {
        // Rounded up so the measured size never falls short of the text.
        return (int) Math.ceil(view.getStyle().textPaint.measureText(getText()));
    }

    public final int getMeasuredHeight() {
        Paint.FontMetrics metrics = view.getStyle().textPaint.getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    public void draw(Canvas canvas) {
        Paint paint = view.getStyle().textPaint;
        // Draws at the canvas origin plus half the width, not at x and y, and places the baseline
        // so the text is centred vertically: with height 40, ascent -30 and descent 8, the
        // baseline is (40 + 30 - 8) / 2 = 31.
        canvas.drawText(getText(), width * 0.5f, (height - paint.ascent() - paint.descent()) * 0.5f, paint);
    }
}
