/*
 * Inherits everything from SubscriptionOffer except isTrialEnabled, which reads one boolean
 * preference keyed by a localized string resource and false when absent.
 */
package app.billing;

import android.preference.PreferenceManager;

import app.billing.products.ActivityAwareCallback;
import app.res.ids.StringIds;
import app.utils.AppUtils;

public final class SubscriptionTierOne extends SubscriptionOffer {

  public SubscriptionTierOne(ActivityAwareCallback host) { super(host); }

  @Override
  public final boolean isTrialEnabled() {
    return PreferenceManager.getDefaultSharedPreferences(host.activity)
        .getBoolean(AppUtils.getLocalizedString(StringIds.lpe_ooz_IrPlu2_1YtcrVosuvnj, host.activity), false);
  }
}
