/*
 * Binds one promoted app in a RecyclerView row. The app is shown either as a downloaded banner
 * image with rating and download count or, as a fallback, as an AppPromoView card inside
 * promoControl. As an ImageCallback the holder updates views on the UI thread: onEmpty posts a
 * ShowPromoRunnable that calls bind, and onImageDownloaded shows the image when the file exists
 * and calls bind otherwise. Tapping the row opens the app page for promo.appId, so promo must be
 * set before any callback or click.
 */
package app.promo;

import store.AppWallLauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.layout.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.translate.model.TranslateAppEntry;

import selrelin.MoreAppsLoader;

import appinfo.AppInfoLookup;
import com.drabedex.selrelin.view.StarRatingView;

import campaign.CampaignParams;

import java.io.File;

import u4.ImageCallback;

import appinfo.AppInfo;
import appinfo.AppPromoView;

public final class PromoViewHolder extends BasePromoViewHolder implements ImageCallback, View.OnClickListener {

    public final MoreAppsLoader host;
    public final ViewGroup statsLayout, imageLayout;
    public final FragmentActivity activity;
    public final TextView adLabel;
    public final TextView downloadsText;
    public final StarRatingView ratingView;
    public final FrameLayout promoControl;
    public final ImageView image;
    public final ProgressBar progressBar;
    public TranslateAppEntry promo;

    public PromoViewHolder(View itemView, MoreAppsLoader host) {
        super(itemView);
        // Taken from the host fragment and possibly null; both callbacks return early for a null
        // or finishing activity before touching views.
        activity = host.fragment.getActivity();
        this.host = host;
        image = (ImageView) itemView.findViewById(ViewIds.cxPromo_imgImage);
        // The whole row is the click target, handled by onClick.
        itemView.setOnClickListener(this);
        progressBar = (ProgressBar) itemView.findViewById(ViewIds.cxPromo_barProgress);
        promoControl = (FrameLayout) itemView.findViewById(ViewIds.cxPromo_layPromoControl);
        imageLayout = (ViewGroup) itemView.findViewById(ViewIds.cxPromo_layImageLayout);
        adLabel = (TextView) itemView.findViewById(ViewIds.cxPromo_txtDrabedexAd);
        downloadsText = (TextView) itemView.findViewById(ViewIds.rowPromo_txtDownloads);
        ratingView = (StarRatingView) itemView.findViewById(ViewIds.cxPromo_viewStarRating);
        statsLayout = itemView.findViewById(ViewIds.cx_row_selreLin_layAppStats);
    }

    @Override
    public final void onEmpty() {
        if (activity == null || activity.isFinishing())
            return;

        activity.runOnUiThread(new ShowPromoRunnable(this));
    }

    @Override
    public final void onImageDownloaded(final File downloaded) {
        if (activity == null || activity.isFinishing())
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (downloaded != null && downloaded.exists()) {
                    AppInfo appInfo = AppInfoLookup.b(activity, promo.appId);
                    ratingView.setRating(appInfo.rating);
                    // Shows the download count and the localized downloads label on two lines.
                    downloadsText.setText(appInfo.downloads + "\n" + downloadsText.getContext().getString(StringIds.downloads));

                    // Switches the row to image mode: spinner and card container hidden, ad label,
                    // stats and banner shown.
                    progressBar.setVisibility(View.GONE);
                    adLabel.setVisibility(View.VISIBLE);
                    statsLayout.setVisibility(View.VISIBLE);
                    promoControl.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.VISIBLE);
                    Bitmap bitmap = BitmapFactory.decodeFile(downloaded.getAbsolutePath());
                    image.setImageBitmap(bitmap);
                    // Adjusting view bounds lets the image keep the bitmap's aspect ratio, and
                    // requestLayout remeasures the row for the new size.
                    image.setAdjustViewBounds(true);

                    image.requestLayout();
                } else
                    bind(promo, activity);
            }
        });
    }

    /**
     * Builds fixed campaign parameters and passes them, with promo.appId, to
     * AppWallLauncher.openAppPage.
     */
    @Override
    public final void onClick(View v) {
        CampaignParams campaignParams = new CampaignParams("cacapp", "appwall");
        campaignParams.placement = "imageappwall";
        AppWallLauncher.openAppPage(activity, promo.appId, campaignParams.build());
    }

    /**
     * Puts the row in card mode before the lookup, so when AppInfoLookup.b returns null the row
     * keeps an empty card area with its ad label.
     */
    public final void bind(TranslateAppEntry promo, Context context) {
        imageLayout.setVisibility(View.GONE);
        adLabel.setVisibility(View.VISIBLE);
        statsLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        promoControl.setVisibility(View.VISIBLE);
        AppInfo appInfo = AppInfoLookup.b(context, promo.appId);

        if (appInfo == null)
            return;

        // The first bind inflates row_promo_apps into a new AppPromoView and wires its subviews.
        // Later binds on the recycled holder only refresh child 0, so cards never stack.
        if (promoControl.getChildCount() == 0) {
            AppPromoView appPromoView = new AppPromoView(context, null);
            LayoutInflater.from(context).inflate(LayoutIds.row_promo_apps, appPromoView);
            appPromoView.mainLayout = (ViewGroup) appPromoView.findViewById(ViewIds.rowPromo_layMain);
            appPromoView.icon = (ImageView) appPromoView.findViewById(ViewIds.rowPromo_imgIcon);
            appPromoView.appName = (TextView) appPromoView.findViewById(ViewIds.rowPromo_txtAppName);
            appPromoView.description = (TextView) appPromoView.findViewById(ViewIds.rowPromo_txtAppDescription);
            appPromoView.downloads = (TextView) appPromoView.findViewById(ViewIds.rowPromo_txtDownloads);
            appPromoView.ratingView = (StarRatingView) appPromoView.findViewById(ViewIds.rowPromo_viewStarRating);
            appPromoView.setAppInfo(appInfo);
            promoControl.addView(appPromoView);
        } else
            ((AppPromoView) promoControl.getChildAt(0)).setAppInfo(appInfo);
    }
}
