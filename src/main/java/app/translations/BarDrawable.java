/*
 * Drawable that paints a bar from the left edge whose width is the fraction of its bounds width,
 * using a caller-supplied Paint.
 */
package app.translations;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class BarDrawable extends Drawable {

    public Paint paint;

    public float fraction;

    /**
     * Set only by onBoundsChange and read by draw, so the drawable must receive bounds before it
     * is drawn.
     */
    public Rect bounds;

    @Override
    public final void draw(Canvas canvas)
    {
        // Width is fraction times bounds width, so 0.75 on 200 px bounds fills 150 px at full
        // height, always starting at canvas origin 0,0.
        canvas.drawRect(0.0F, 0.0F, fraction * (float)bounds.width(), bounds.height(), paint);
    }

    @Override
    public final int getOpacity()
    {
        return 0;
    }

    @Override
    public final void onBoundsChange(Rect rect)
    {
        bounds = rect;
    }

    /**
     * Alpha and color filter are ignored, so color changes must go through paint.
     */
    @Override
    public final void setAlpha(int i)
    {
    }

    @Override
    public final void setColorFilter(ColorFilter colorfilter)
    {
    }
}
