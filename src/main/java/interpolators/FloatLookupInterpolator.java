/*
 * Interpolates linearly between evenly spaced samples in a float table, clamping results to 0 at
 * and below 0 and to 1 at and above 1.
 */
package interpolators;

import android.view.animation.Interpolator;

public abstract class FloatLookupInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public FloatLookupInterpolator(float[] fArr) {
        this.values = fArr;
        this.step = 1.0f / ((float) (fArr.length - 1));
    }

    @Override
    public final float getInterpolation(float f) {
        if (f >= 1.0f) {
            return 1.0f;
        }
        if (f <= 0.0f) {
            return 0.0f;
        }
        float[] fArr = this.values;
        // With 5 values the step is 0.25. For f = 0.6 the index is 2 and the fraction is (0.6 -
        // 0.5) / 0.25 = 0.4, giving values[2] + 0.4 * (values[3] - values[2]).
        int min = Math.min((int) (((float) (fArr.length - 1)) * f), fArr.length - 2);
        float f2 = this.step;
        float f3 = (f - (((float) min) * f2)) / f2;
        float f4 = this.values[min];
        return ((this.values[min + 1] - f4) * f3) + f4;
    }
}
