/*
 * Copies one AppInfo into a promo row. setAppInfo puts its name, description, icon, download text
 * and rating into the child views held in the public fields.
 */
package appinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabedex.selrelin.view.StarRatingView;

/** A promo row's plain view (layout row_promo_apps merged into it): icon, name, description, downloads, rating. */
public class AppPromoView extends FrameLayout {
    /**
     * None of these fields is assigned here, so whoever builds the row must set them before
     * setAppInfo, which uses every one but mainLayout.
     */
    public ViewGroup mainLayout;
    public ImageView icon;
    public TextView appName;
    public TextView description;
    public TextView downloads;
    public StarRatingView ratingView;

    public AppPromoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppInfo(AppInfo appInfo) {
        appName.setText(appInfo.name);
        description.setText(appInfo.description);
        // A null description hides the view with GONE, so the row closes up instead of keeping a
        // blank line.
        description.setVisibility(appInfo.description == null ? View.GONE : View.VISIBLE);
        icon.setImageDrawable(appInfo.icon);
        downloads.setText(appInfo.downloads);
        ratingView.setRating(appInfo.rating);
    }
}
