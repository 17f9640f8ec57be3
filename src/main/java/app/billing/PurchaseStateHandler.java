/*
 * Turns billing callbacks into boolean flags in the default shared preferences and tells the host
 * activity whether paid access is active. onPurchasesUpdated clears nine flags, then sets flags
 * for each purchase by comparing its first product id with SKU strings looked up through AppUtils.
 * It then logs two analytics events from the resulting "ap" and "by" flags and calls
 * onPremiumActive or onPremiumInactive when the activity implements PremiumStateListener.
 * onBillingError reports only inactive, and only when neither of two preferences is set.
 */
package app.billing;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsTracker;

import billing.BillingHost;
import billing.BillingManager;

import com.android.billingclient.api.Purchase;

import java.util.List;

import premium.PremiumStateListener;
import app.res.ids.StringIds;
import app.utils.AppUtils;

/**
 * [PurchaseStateHandler] stores the state of the user's purchases in the shared preferences and notifies the host activity about it.
 */
public class PurchaseStateHandler implements BillingManager.PurchaseListener {

    public final FragmentActivity activity;

    public PurchaseStateHandler(BillingHost contextWrapper) {
        // The BillingHost passed in must itself be a FragmentActivity, or this cast throws
        // ClassCastException.
        this.activity = (FragmentActivity) contextWrapper;
    }

    /**
     * This is a helper function that is used to save a boolean value into the shared preferences.
     *
     * @param key The key for the shared preference.
     * @param value The value to be saved in the shared preference.
     */
    public final void saveBooleanPreference(String key, boolean value) {
        // commit() writes synchronously, so the getBoolean reads at the end of onPurchasesUpdated
        // see the flags set earlier in the same call.
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean(key, value).commit();
    }

    /**
     * Called when a billing error occurs.
     *
     * @param responseCode The response code.
     * @param debugMessage The message associated with the error.
     */
    @Override
    public final void onBillingError(int responseCode, String debugMessage) {
        FragmentActivity context = this.activity;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The labeled block lets a true first flag skip the rest, so no inactive notice is sent.
        flagCheck:
        {
            if (sharedPref.getBoolean(AppUtils.getLocalizedString(StringIds.lpe_ooz_IrPluVrbbxqn, context), false)) {
                break flagCheck;
            }
            // Inactive is reported only when both preferences are false and the activity
            // implements PremiumStateListener.
            if (!sharedPref.getBoolean(AppUtils.getLocalizedString(StringIds.lpe_ooz_NnAxy, context), false)) {
                if (context instanceof PremiumStateListener) {
                    ((PremiumStateListener) context).onPremiumInactive();
                }
            }
        }
    }

    /**
     * Called when the state of a purchase updates.
     *
     * @param purchases The list of updated purchases.
     */
    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // These nine flags start each update as false, so a purchase missing from the list clears
        // its flag. "ar", "as", "at", "aw" and "ax" are not in this list and keep any earlier true
        // value.
        saveBooleanPreference("by", false);
        saveBooleanPreference("ap", false);
        saveBooleanPreference("au", false);
        saveBooleanPreference("bb", false);
        saveBooleanPreference("ba", false);
        saveBooleanPreference("bc", false);
        saveBooleanPreference("bf", false);
        saveBooleanPreference("be", false);
        saveBooleanPreference("bg", false);

        FragmentActivity context = this.activity;
        // Set to true for any purchase that falls through to the end of the loop body. It decides
        // which listener method is called below.
        boolean paid = false;

        // Each purchase goes through two separate if-chains, so one purchase can set flags in
        // both.
        for (Purchase s : purchases) {
            // The first chain matches three SKUs. Each sets "ap", sets its own flag and marks the
            // purchase as paid.
            if (TypedFactory.matchesAt(s, 0, AppUtils.getLocalizedString(StringIds.bzw_tbp_ldwl, context))) {
                saveBooleanPreference("ap", true);
                saveBooleanPreference("bc", true);
                paid = true;
            } else if (TypedFactory.matchesAt(s, 0, AppUtils.getLocalizedString(StringIds.bzw_tbp_3lkhzyf, context))) {
                saveBooleanPreference("ap", true);
                saveBooleanPreference("bb", true);
                paid = true;
            } else if (TypedFactory.matchesAt(s, 0, AppUtils.getLocalizedString(StringIds.bzw_tbp_6lkhzyf, context))) {
                saveBooleanPreference("ap", true);
                saveBooleanPreference("ba", true);
                paid = true;
            }
            // Second chain. For example, a purchase whose first product equals the bzw_tbp2_xaux
            // string sets "ap" and "bg" here and then reaches paid = true.
            if (TypedFactory.matchesAt(s, 0, AppUtils.getLocalizedString(StringIds.bzw_tbp2_xaux, context))) {
                saveBooleanPreference("ap", true);
                saveBooleanPreference("bg", true);
            } else if (TypedFactory.matchesAt(s, 0, AppUtils.getLocalizedString(StringIds.bzw_tbp2_3iitkuc, context))) {
                saveBooleanPreference("ap", true);
                saveBooleanPreference("bf", true);
            } else if (TypedFactory.matchesAt(s, 0, AppUtils.getLocalizedString(StringIds.bzw_tbp2_6iitkuc, context))) {
                saveBooleanPreference("ap", true);
                saveBooleanPreference("be", true);
            } else if (TypedFactory.matchesAt(s, 0, AppUtils.getLocalizedString(StringIds.bzw_ry_cqr, context))) {
                // Sets only "by", not "ap", but still falls through to paid = true.
                saveBooleanPreference("by", true);
            } else if (TypedFactory.matchesAt(s, 0, AppUtils.getLocalizedString(StringIds.bzw_tbp_fswhjryywt, context))) {
                saveBooleanPreference("ap", true);
                saveBooleanPreference("au", true);
            } else if (TypedFactory.matchesAt(s, 0, AppUtils.getLocalizedString(StringIds.bzw_hyocgd1, context))) {
                // For the five bzw_hyocgd SKUs, continue skips paid = true. A purchase matching
                // only bzw_hyocgd1 sets "ar" and leaves paid unchanged.
                saveBooleanPreference("ar", true);
                continue;
            } else if (TypedFactory.matchesAt(s, 0, AppUtils.getLocalizedString(StringIds.bzw_hyocgd2, context))) {
                saveBooleanPreference("as", true);
                continue;
            } else if (TypedFactory.matchesAt(s, 0, AppUtils.getLocalizedString(StringIds.bzw_hyocgd3, context))) {
                saveBooleanPreference("at", true);
                continue;
            } else if (TypedFactory.matchesAt(s, 0, AppUtils.getLocalizedString(StringIds.bzw_hyocgd4, context))) {
                saveBooleanPreference("aw", true);
                continue;
            } else if (TypedFactory.matchesAt(s, 0, AppUtils.getLocalizedString(StringIds.bzw_hyocgd5, context))) {
                saveBooleanPreference("ax", true);
                continue;
            } else {
                // A purchase matched by neither chain leaves paid unchanged. A purchase matched
                // only by the first chain reaches this continue after paid was already set.
                continue;
            }
            paid = true;
        }

        // Each event carries "1" or "0" from the flag values just committed.
        AnalyticsTracker.logEvent(context, AppUtils.getLocalizedString(StringIds.ppLokqft_onivvedh_PrsUtge, context), PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ap", false) ? "1" : "0");
        AnalyticsTracker.logEvent(context, AppUtils.getLocalizedString(StringIds.ppLokqft_onivvedh_NoAnt, context), PreferenceManager.getDefaultSharedPreferences(context).getBoolean("by", false) ? "1" : "0");
        // InAppPurchaseHandler instances stop after logging and never call onPremiumActive or
        // onPremiumInactive.
        if (!(this instanceof InAppPurchaseHandler)) {
            if (paid) {
                if (context instanceof PremiumStateListener) {
                    ((PremiumStateListener) context).onPremiumActive();
                }
            } else if (context instanceof PremiumStateListener) {
                ((PremiumStateListener) context).onPremiumInactive();
            }
        }
    }
}
