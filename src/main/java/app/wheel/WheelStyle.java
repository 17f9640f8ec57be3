/*
 * Collects how a Picker is drawn: text and divider paints, a nine-patch background with its
 * padding, a foreground drawable, and the keyboard view id from the Picker styleable attributes.
 * The constructor sets defaults from the theme, and the setters load drawables by resource id.
 */
package app.wheel;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.drabedex.ui.picker.Picker;
import android.graphics.drawable.NinePatchDrawable;

public final class WheelStyle {
    public int textColor;
    public Paint textPaint;
    public float textSize;
    public int selectedColor;
    public int itemWidth;
    public int dividerHeight;
    public int dividerColor;
    public Paint dividerPaint;
    public int marginStart;
    public Picker.Orientation edgeStyle = Picker.Orientation.VERTICAL;
    public int visibleCount;
    public int backgroundResId;
    public NinePatchDrawable background;
    public Rect backgroundPadding = new Rect();
    /**
     * Fully transparent until a resource is set.
     */
    public Drawable foregroundDrawable = new ColorDrawable(0);
    public int keyboardViewId;
    public float lineSpacing;
    public int gravity;
    public Context context;
    public int padding;
    public Typeface typeface;

    /** Defaults: three rows of theme-coloured text, 24 sp, with thin dividers. */
    public WheelStyle(Context context, AttributeSet attrs) {
        this.context = context;
        TypedValue value = new TypedValue();
        // Falls back to opaque black when the theme lacks textColorPrimary.
        textColor = context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true)
                ? ContextCompat.getColor(context, value.resourceId) : 0xff000000;
        // 24 sp converted to pixels, so it follows the display density and font scale.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, context.getResources().getDisplayMetrics());
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint = new Paint();
        // Keeps the text's RGB and ANDs its alpha with 0x20; opaque text gives alpha 0x20.
        dividerPaint.setColor(textColor & 0x20ffffff);
        visibleCount = 3;
        // Line spacing and padding both start at the text size in pixels.
        lineSpacing = textSize;
        padding = (int) textSize;
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, com.drabedex.alarmclock.pro.R.styleable.Picker);
        // 0 when the attribute is absent.
        keyboardViewId = a.getResourceId(com.drabedex.alarmclock.pro.R.styleable.Picker_pickerKeyboard, 0);
        a.recycle();
    }

    public final void setForegroundDrawableResId(int resId) {
        foregroundDrawable = ContextCompat.getDrawable(context, resId);
    }

    public final void setBackgroundResource(int resId) {
        // Reloads only when the id changes. The resource must be a nine-patch, or the cast throws;
        // a fresh Rect receives its padding.
        if (backgroundResId != resId) {
            backgroundResId = resId;
            background = (NinePatchDrawable) context.getResources().getDrawable(resId);
            backgroundPadding = new Rect();
            background.getPadding(backgroundPadding);
        }
    }
}
