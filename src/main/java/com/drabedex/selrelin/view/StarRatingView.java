/*
 * Displays a rating as text plus five star images inflated from a layout, with all stars empty at
 * first. setRating maps a value in the range above 0 up to 5 onto full, half or empty stars. Star
 * n turns full when the rating exceeds n-1+0.75 and half from n-1+0.25. For example, 3.5 gives
 * three full stars, a half fourth (3.5 ≥ 3.25 but not > 3.75) and an empty fifth. The text then
 * reads "3.5 / 5.0".
 */
package com.drabedex.selrelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ids.DrawableRes;
import app.res.ids.ViewIds;
import app.layout.LayoutIds;

public class StarRatingView extends LinearLayout
{
    public final TextView  ratingText;

    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    public final ImageView star4;
    public final ImageView star5;

    public StarRatingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.cx_view_starrate, this);
        // Orientation is set after inflation, so the inflated children are laid out vertically
        // inside this view.
        setOrientation(LinearLayout.VERTICAL);

        ratingText = findViewById(ViewIds.cx_starRatingView_txtRating);
        star1 = findViewById(ViewIds.cx_starRatingView_imgRating1);
        star1.setImageResource(DrawableRes.star_rate_20px);

        star2 = findViewById(ViewIds.cx_starRatingView_imgRating2);
        star2.setImageResource(DrawableRes.star_rate_20px);

        star3 = findViewById(ViewIds.cx_starRatingView_imgRating3);
        star3.setImageResource(DrawableRes.star_rate_20px);

        star4 = findViewById(ViewIds.cx_starRatingView_imgRating4);
        star4.setImageResource(DrawableRes.star_rate_20px);

        star5 = findViewById(ViewIds.cx_starRatingView_imgRating5);
        star5.setImageResource(DrawableRes.star_rate_20px);
    }

    public void setRating(double rating)
    {
        // Zero, negatives and values above 5 empty all stars and return before the text is set, so
        // the previous text stays. NaN passes this check because every comparison with it is
        // false: all stars come out empty and the text reads NaN / 5.0.
        if (rating <= 0 || rating > 5) {
            star1.setImageResource(DrawableRes.star_rate_20px);
            star2.setImageResource(DrawableRes.star_rate_20px);
            star3.setImageResource(DrawableRes.star_rate_20px);
            star4.setImageResource(DrawableRes.star_rate_20px);
            star5.setImageResource(DrawableRes.star_rate_20px);
            return;
        }

        if (rating > 4.75) {
            star5.setImageResource(DrawableRes.star_rate_20px_fill);
        } else if (rating <= 4.75 && rating >= 4.25) {
            star5.setImageResource(DrawableRes.star_rate_half_20px);
        } else {
            star5.setImageResource(DrawableRes.star_rate_20px);
        }

        // Each star uses starImage with the count of stars before it. For a rating of 4.8, stars
        // one to four are full (4.8 > 3.75) and the fifth is full too (4.8 > 4.75).
        star1.setImageResource(starImage(rating, 0));
        star2.setImageResource(starImage(rating, 1));
        star3.setImageResource(starImage(rating, 2));
        star4.setImageResource(starImage(rating, 3));

        // String concatenation prints the double in Java's default form, such as 4.0 / 5.0 or 3.75
        // / 5.0.
        ratingText.setText(rating + " / 5.0");
    }

    /** The star after the given number of full ones: full above .75 past it, half from .25, else empty; the fifth star's limits. */
    private static int starImage(double rating, int before)
    {
        return rating > before + 0.75 ? DrawableRes.star_rate_20px_fill : rating >= before + 0.25 ? DrawableRes.star_rate_half_20px : DrawableRes.star_rate_20px;
    }
}
