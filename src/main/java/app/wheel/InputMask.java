/*
 * Lets the user type a number into a Picker. setEditing(true) fills the buffer with one underscore
 * per place; type writes digits at the cursor; drawText paints the places with a cursor line; and
 * commitValue strips the underscores, parses the rest through the subclass and selects the result.
 * Filling the last place ends editing, which commits.
 */
package app.wheel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import app.wheel.layout.LayoutHelper;

import com.drabedex.ui.picker.Picker;

public abstract class InputMask<T> {
    public Paint paint;
    public int cursor = 0;
    public Picker<T> wheelView;
    public boolean editing;
    public LayoutHelper layoutHelper;
    public StringBuffer text = new StringBuffer();

    public Picker<T> getWheelView() {
        return wheelView;
    }

    /**
     * The row is centred on the width of the whole buffer, placeholders included. The baseline
     * (height − ascent − descent)/2 centres the glyph box, since ascent is negative. Each
     * character advances by its width plus 2 px.
     */
    public final void drawText(Canvas canvas, float width, float height) {
        int length;
        float mTextHeight;
        float mTextWidth;
        paint.setAlpha(255);
        int ascent = (int) paint.ascent();
        int descent = (int) paint.descent();
        mTextWidth = paint.measureText(text.toString());
        length = text.length();
        mTextHeight = (height - ascent - descent) * 0.5F;
        float x = width * 0.5F - mTextWidth * 0.5F;

        for (int index = 0; index < getMaxLength(); index++) {
            if (index == cursor) {
                canvas.drawLine(x, mTextHeight + ascent, x, mTextHeight + descent, paint);
            }
            if (index < length) {
                String letter = text.substring(index, index + 1);
                canvas.drawText(letter, x, mTextHeight, paint);
                x += paint.measureText(letter) + 2.0f;
            }
        }
    }

    public abstract Integer parseValue(String text);

    public abstract int getMaxLength();

    public final void setEditing(boolean isEditing) {
        editing = isEditing;
        if (isEditing) {
            // A copy, so that changing the alignment and stroke leaves the style's shared paint
            // untouched.
            paint = new Paint(this.wheelView.getStyle().textPaint);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setStrokeWidth(2.0F);
            // The cursor is kept within 0 to getMaxLength() − 1.
            if (cursor >= getMaxLength()) {
                cursor = getMaxLength() - 1;
            } else if (cursor < 0) {
                cursor = 0;
            }
            // Any earlier input is discarded; a length of 4 gives "____".
            int i = getMaxLength();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i2 = 0; i2 < i; i2++) {
                stringBuffer.append("_");
            }
            text = stringBuffer;
        } else {
            commitValue();
        }
        wheelView.invalidate();
    }

    /** Starts a fresh entry at the first place, as a tap on the wheel does. */
    public final void clearInput() {
        cursor = 0;
        setEditing(true);
    }

    /** A key from the keyboard fills the place at the cursor; the last place commits the value. */
    public final void type(char digit) {
        // After the last place, editing is false, so the next key starts a fresh entry instead of
        // writing past the end.
        if (!editing)
            clearInput();
        text.setCharAt(cursor, digit);
        cursor++;
        if (cursor >= getMaxLength())
            setEditing(false);
        else
            wheelView.invalidate();
    }

    public final void commitValue() {
        Picker<T> wheelView = this.wheelView;
        // "12__" parses "12"; a buffer of only underscores leaves the current value selected.
        String newText = text.toString().replace("_", "");
        wheelView.setSelectedValue(TextUtils.isEmpty(newText) ? this.wheelView.getValue() : (T) parseValue(newText));
        wheelView.invalidate();
    }
}
