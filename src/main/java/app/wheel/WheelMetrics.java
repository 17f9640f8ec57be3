/*
 * Plain holder of line, text, padding, spacing and gravity values, filled and read only by other
 * code.
 */
package app.wheel;

public abstract class WheelMetrics<T> {
    public float lineHeight;
    public float textSize;
    public float minTextSize;
    public float paddingX;
    public float paddingY;
    public float itemSpacing;
    public int gravity;

    public WheelMetrics() {
    }
}
