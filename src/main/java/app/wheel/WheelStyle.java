package app.wheel;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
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
    public WheelView.EdgeStyle edgeStyle;
    public int visibleCount;
    public int backgroundResId;
    public NinePatchDrawable background;
    public Rect backgroundPadding;
    public float lineSpacing;
    public int gravity;
    public Context context;
    public int padding;
    public Typeface typeface;

    /**
     * Reloads only when the id changes. The resource must be a nine-patch, or the cast throws. A
     * new padding Rect is made each time.
     */
    public final void setBackgroundResource(int resId) {
        if (backgroundResId != resId) {
            backgroundResId = resId;
            background = (NinePatchDrawable) context.getResources().getDrawable(resId);
            backgroundPadding = new Rect();
            background.getPadding(backgroundPadding);
        }
    }
}
