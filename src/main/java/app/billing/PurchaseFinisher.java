/*
 * After the base class has rewritten the purchase flags and notified the host, the activity
 * finishes with result code 1 if the preference keyed by StringIds.lpe_ooz_IrPluVrbbxqn is true.
 */
package app.billing;

import android.app.Activity;
import android.preference.PreferenceManager;

import billing.BillingHost;

import com.android.billingclient.api.Purchase;

import java.util.List;

import app.res.ids.StringIds;
import app.utils.AppUtils;

public final class PurchaseFinisher extends PurchaseStateHandler {

    @Override
    public final void onPurchasesUpdated(List<Purchase> list) {
        super.onPurchasesUpdated(list);
        Activity context = this.activity;
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(AppUtils.getLocalizedString(StringIds.lpe_ooz_IrPluVrbbxqn, context), false)) {
            context.setResult(1);
            context.finish();
        }
    }

    public PurchaseFinisher(BillingHost contextWrapper) {
        super(contextWrapper);
    }
}
