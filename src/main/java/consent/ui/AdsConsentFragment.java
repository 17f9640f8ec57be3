/*
 * Shows the ads-consent screen. onCreateView inflates the layout, fills a ConsentViews holder and
 * wires its buttons to the AdsConsent configuration object, and onViewCreated installs a back-key
 * listener. Each host callback goes to the enclosing activity. onCreate requires that activity to
 * implement ConsentHost, so the casts in the forwarding methods succeed for it.
 */
package consent.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drabedex.utils.system.android.eula.ads.AdsConsent;
import com.drabedex.view.MaterialLoadingButton;
import com.google.android.material.button.MaterialButton;

import app.resources2.LayoutIds;
import app.res.ids.ViewIds;
import app.res.ids.StringIds;
import consent.config.AdsConsentConfigLoader;
import dialog.AlertDialogBuilder;

/**
 * Consent screen that forwards every ConsentHost call to the object returned by getActivity(), which must
 * itself be a ConsentHost.
 */
public class AdsConsentFragment extends Fragment implements ConsentHost {
    /**
     * Set in onCreateView; null before the view is created.
     */
    public ConsentViews views;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fails at creation rather than with a ClassCastException on the first forwarded call.
        if (!(getActivity() instanceof ConsentHost)) {
            throw new IllegalStateException("Activity must implement AdsConsentSupportedActivity");
        }
    }

    @Override
    public final boolean onBackPressed2() {
        // The host activity decides back handling, and its result goes back to BackKeyListener.
        return ((ConsentHost) getActivity()).onBackPressed2();
    }

    @Override
    public final void onNonPersonalizedChosen() {
        ((ConsentHost) getActivity()).onNonPersonalizedChosen();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment returns the view and its container adds it.
        View inflate = (ViewGroup) layoutInflater.inflate(LayoutIds.cx_ads_consent_fragment, viewGroup, false);
        ConsentViews consentViews = new ConsentViews();
        consentViews.titleText = inflate.findViewById(ViewIds.cx_ads_consent_activity_title);
        consentViews.bodyText = inflate.findViewById(ViewIds.cx_ads_consent_activity_text);
        consentViews.privacyPolicyText = inflate.findViewById(ViewIds.cx_ads_consent_activity_private_policy);
        LinearLayout linearLayout = inflate.findViewById(ViewIds.cx_ads_consent_activity_buttons);
        consentViews.continueButton = inflate.findViewById(ViewIds.cx_ads_consent_activity_button_continue_with_ads);
        consentViews.buyProButton = inflate.findViewById(ViewIds.cx_ads_consent_activity_button_buy_pro);
        consentViews.readMoreButton = inflate.findViewById(ViewIds.cx_ads_consent_activity_button_read_more);
        this.views = consentViews;
        // The cast throws ClassCastException if the manifest names a config class that is not also
        // an AdsConsent.
        final AdsConsent adsConsent = ((AdsConsent) AdsConsentConfigLoader.getConfig(requireContext()));
        this.views.continueButton.setText(adsConsent.getContinueButtonText(requireContext()));
        this.views.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MaterialLoadingButton loadingButton = AdsConsentFragment.this.views.continueButton;
                // Continuing with ads is left to the configuration object, which receives an empty
                // anonymous object.
                adsConsent.continueWithAds(new Object() {
                });
            }
        });
        final String buttonText = adsConsent.getBuyProButtonText(requireContext());
        // An empty or null text from the configuration hides the buy-pro button with GONE, so it
        // takes no layout space.
        if (!TextUtils.isEmpty(buttonText)) {
            this.views.buyProButton.setVisibility(View.VISIBLE);
            this.views.buyProButton.setText(buttonText);
            this.views.buyProButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the flag can be read before the host is notified.
                    PreferenceManager.getDefaultSharedPreferences(AdsConsentFragment.this.requireContext()).edit()
                            .putBoolean("ads_personalization", false)
                            .apply();
                    // Goes through this fragment's forwarding method, so the activity's
                    // onNonPersonalizedChosen runs.
                    AdsConsentFragment.this.onNonPersonalizedChosen();
                }
            });
        } else {
            this.views.buyProButton.setVisibility(View.GONE);
        }
        this.views.readMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AlertDialogBuilder builder = new AlertDialogBuilder(AdsConsentFragment.this.requireContext());
                // The explanatory text is built from localized string resources, with a numbered
                // two-step list and the ad-serving-modes page as the closing reference.
                String str = AdsConsentFragment.this.getString(StringIds.cx_adsConsent_toShowAdsAppNeedsYourConsents) + "\n\n"
                        + "1. " + AdsConsentFragment.this.getString(StringIds.cx_adsConsent_grantAccessToPurpose) + "\n\n"
                        + "- " + AdsConsentFragment.this.getString(StringIds.cx_adsConsent_personalizedAds) + ": 1, 2, 3, 4, 7, 9, 10.\n"
                        + "- " + AdsConsentFragment.this.getString(StringIds.cx_adsConsent_nonPersonalizedAds) + ": 1, 2, 7, 9, 10.\n\n"
                        + "2. " + AdsConsentFragment.this.getString(StringIds.cx_adsConsent_inVendorsListSelect)
                        + " " + AdsConsentFragment.this.getString(StringIds.cx_requiredVendors) + "\n\n"
                        + AdsConsentFragment.this.getString(StringIds.cx_adsConsent_findOutMore) + "\n"
                        + "https://developers.google.com/admob/android/privacy/ad-serving-modes";
                builder.setMessage(str);
                int btnEulaClose = StringIds.btnEulaClose;
                DismissListener dismissListener = new DismissListener();
                // The negative button only dismisses the dialog.
                builder.setNegativeButton(btnEulaClose, dismissListener);
                int cx_openWebsite = StringIds.cx_openWebsite;
                DialogInterface.OnClickListener openWebsiteListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // Opens the same page named at the end of the message in whichever app
                        // handles ACTION_VIEW for that URI.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://developers.google.com/admob/android/privacy/ad-serving-modes"));
                        AdsConsentFragment.this.startActivity(intent);
                    }
                };
                builder.setPositiveButton(cx_openWebsite, openWebsiteListener);
                builder.create().show();
            }
        });
        this.views.titleText.setText(adsConsent.getTitle(requireContext()));
        this.views.bodyText.setText(adsConsent.getMessage(requireContext()));
        // The policy text is HTML, and LinkMovementMethod below makes its links respond to taps.
        Spanned fromHtml = Html.fromHtml(adsConsent.getPrivacyPolicyHtml(requireContext()));
        this.views.privacyPolicyText.setText(fromHtml);
        this.views.privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
        return inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        final View view2 = getView();
        // A view gets key events only while it has focus, so it is made focusable in touch mode
        // and requests focus before the back-key listener is attached.
        view2.setFocusableInTouchMode(true);
        view2.requestFocus();
        view2.setOnKeyListener(new BackKeyListener(this));
    }

    @Override
    public final void onConsentComplete() {
        ((ConsentHost) getActivity()).onConsentComplete();
    }

    /**
     * Holds the views found in onCreateView so that click handlers reach them through the views
     * field.
     */
    public final class ConsentViews {
        public MaterialButton buyProButton;
        public MaterialLoadingButton continueButton;
        public TextView bodyText;
        public MaterialButton readMoreButton;
        public TextView privacyPolicyText;
        public TextView titleText;
    }
}
