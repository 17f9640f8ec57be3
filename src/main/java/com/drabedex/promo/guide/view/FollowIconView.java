/*
 * Fills a LinearLayout with one clickable square icon per promo entry and opens that entry's page
 * when an icon is tapped. setFollowEntries stores each PromoEntry as its view's tag, and onClick
 * reads the tag back to build the address from the network name and entry.getHandle().
 */
package com.drabedex.promo.guide.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabedex.promo.guide.PromoEntry;
import com.drabedex.alarmclock.pro.R;
import com.drabedex.view.utils.ViewUtils;

import java.util.List;

public class FollowIconView extends LinearLayout implements View.OnClickListener {

    public FollowIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowIconView(Context context) {
        super(context);
    }

    public FollowIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFollowEntries(List<PromoEntry> followEntries) {

        // The theme's selectableItemBackground is read once and, when present, used as each icon's
        // background so taps show touch feedback.
        int[] attrs = new int[] { R.attr.selectableItemBackground };
        TypedArray ta = getContext().obtainStyledAttributes(attrs);

        // Views are appended to any children already present, so calling this twice shows both
        // lists; an empty list adds nothing.
        for (PromoEntry promoEntry : followEntries) {
            ImageView imageView = new ImageView(getContext());

            if (ta != null && ta.length() != 0)
                imageView.setBackgroundDrawable(ta.getDrawable(0));

            int resID;
            // Matching here is case-sensitive and every unmatched name, including "www", gets the
            // web icon; for example "Facebook" gets the web icon here but still opens the Facebook
            // page in onClick, which ignores case.
            if ("facebook".equals(promoEntry.network))
                resID = R.drawable.promo_socialmedia_facebook;
            else if ("instagram".equals(promoEntry.network))
                resID = R.drawable.promo_socialmedia_instagram;
            else if ("snapchat".equals(promoEntry.network))
                 resID = R.drawable.promo_socialmedia_snapchat;
            else if ("twitter".equals(promoEntry.network))
                resID = R.drawable.promo_socialmedia_twitter;
            else
                resID = R.drawable.promo_socialmedia_web;

            imageView.setImageResource(resID);
            imageView.setClickable(true);
            imageView.setTag(promoEntry);
            imageView.setOnClickListener(this);

            addView(imageView, new LayoutParams(
            		ViewUtils.dpToPx(48.0F, getContext()),
            		ViewUtils.dpToPx(48.0F, getContext())
            ));
        }

        // The TypedArray is recycled once after the loop, since it is only read inside it.
        try {
            ta.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the PromoEntry set in setFollowEntries, so this listener expects only those
        // icon views.
        PromoEntry entry = (PromoEntry) v.getTag();

        String currentNetwork = entry.network;
        if ("facebook".equalsIgnoreCase(currentNetwork)) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/" + entry.getHandle()));
            getContext().startActivity(intent);
        } else if ("instagram".equalsIgnoreCase(currentNetwork)) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/" + entry.getHandle()));
            getContext().startActivity(intent);
        } else if ("snapchat".equalsIgnoreCase(currentNetwork)) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.snapchat.com/add/" + entry.getHandle()));
            getContext().startActivity(intent);
        } else if ("twitter".equalsIgnoreCase(currentNetwork)) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.twitter.com/" + entry.getHandle()));
            getContext().startActivity(intent);
        } else if ("www".equalsIgnoreCase(currentNetwork)) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://" + entry.getHandle()));
            getContext().startActivity(intent);
        }
    }
}
