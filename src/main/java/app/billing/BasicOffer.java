/*
 * Drives a subscription picker over three SKUs whose ownership is held in the boolean default
 * preferences bb, ba and bc, each false when absent. matchesSku maps a SKU string to its flag,
 * isTrialEnabled combines the flags, and onSubscribeClick uses them to send a purchase either to
 * the host as a conflict or to the superclass flow. Nothing is cached: each call rereads the
 * preferences and the localized SKU strings.
 */
package app.billing;

import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;

import app.billing.products.ActivityAwareCallback;
import app.res.ids.StringIds;
import app.ui.rating.SettingsTableRow;
import app.subscription.SubscriptionRadioAdapter;
import app.subscription.SubscriptionItem;
import app.subscription.SubscriptionViewHolder;
import app.utils.AppUtils;
import billing.BillingManager;

public class BasicOffer extends SubscriptionRadioAdapter {
  public BasicOffer(ActivityAwareCallback host) {
    super(host);
    // Set after super(host), so it replaces whatever value the superclass constructor left in the
    // inherited field.
    this.showFullText = true;
  }

  @Override
  public final DelegatingHandler createBridge() {
    // Each call builds a new handler on the host's activity; none is kept.
    return new DelegatingHandler(host.activity);
  }

  @Override
  public final String getLabel() { return "subs"; }

  @Override
  public boolean isTrialEnabled() {
    // True when at least two of ba, bb and bc are set, because the three terms cover every pair.
    // Example: bb and bc true, ba false gives false, false, then true.
    return (PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("bc", false)
        && PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("ba", false))
        || (PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("bb", false)
        && PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("ba", false))
        || (PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("bb", false)
        && PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("bc", false));
  }

  @Override
  public final boolean matchesSku(String sku) {
    // The SKU is compared with each localized SKU string in turn, and that SKU's own flag is
    // returned. Because equals(null) is false, a null or unknown SKU falls through to false.
    if (AppUtils.getLocalizedString(StringIds.bzw_tbp_3lkhzyf, host.activity).equals(sku)) {
      return PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("bb", false);
    }
    if (AppUtils.getLocalizedString(StringIds.bzw_tbp_6lkhzyf, host.activity).equals(sku)) {
      return PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("ba", false);
    }
    if (AppUtils.getLocalizedString(StringIds.bzw_tbp_ldwl, host.activity).equals(sku)) {
      return PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("bc", false);
    }
    return false;
  }

  @Override
  public final void bindRow(SubscriptionItem item, SubscriptionViewHolder holder) {
    super.bindRow(item, holder);
    holder.moreInfoView.setVisibility(View.VISIBLE);
    // The text is string 1, then strings 2 to 4 numbered "1." to "3.", string 5 on its own line, a
    // blank line, and string 6. It is set after super.bindRow, so it replaces any text the
    // superclass put there.
    holder.moreInfoView.setText(AppUtils.getLocalizedString(StringIds.lm_iez_yuxSohjpbrevisx1, host.activity)
        + "\n1. " + AppUtils.getLocalizedString(StringIds.lm_iez_yuxSohjpbrevisx2, host.activity)
        + "\n2. " + AppUtils.getLocalizedString(StringIds.lm_iez_yuxSohjpbrevisx3, host.activity)
        + "\n3. " + AppUtils.getLocalizedString(StringIds.lm_iez_yuxSohjpbrevisx4, host.activity)
        + "\n" + AppUtils.getLocalizedString(StringIds.lm_iez_yuxSohjpbrevisx5, host.activity)
        + "\n\n" + AppUtils.getLocalizedString(StringIds.lm_iez_yuxSohjpbrevisx6, host.activity));
  }

  /**
   * The branch is chosen by selected.sku, and item is only forwarded to super.onSubscribeClick. A
   * selected SKU matching none of the three strings leads to no call.
   */
  @Override
  public final void onSubscribeClick(SubscriptionItem item) {
    // When another plan of this group is already owned, pass the selected and the owned SKU to the host.
    if (AppUtils.getLocalizedString(StringIds.bzw_tbp_3lkhzyf, host.activity).equals(selected.sku)) {
      // ba is checked before bc, so when both are set the ba SKU is the one named. Example:
      // selected is the bb SKU, ba false, bc true, giving onError(1, selected, bc SKU).
      if (PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("ba", false)) {
        ((BillingManager) host).onError(1,
            selected.sku,
            AppUtils.getLocalizedString(StringIds.bzw_tbp_6lkhzyf, host.activity));
      } else if (PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("bc", false)) {
        ((BillingManager) host).onError(1,
            selected.sku,
            AppUtils.getLocalizedString(StringIds.bzw_tbp_ldwl, host.activity));
      } else {
        super.onSubscribeClick(item);
      }
    } else if (AppUtils.getLocalizedString(StringIds.bzw_tbp_6lkhzyf, host.activity).equals(selected.sku)) {
      // For this SKU, an owned bb plan goes to host.onError with code 6, while an owned bc plan
      // goes through the BillingManager cast with code 1.
      if (PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("bb", false)) {
        host.onError(6,
            selected.sku,
            AppUtils.getLocalizedString(StringIds.bzw_tbp_3lkhzyf, host.activity));
      } else if (PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("bc", false)) {
        ((BillingManager) host).onError(1,
            selected.sku,
            AppUtils.getLocalizedString(StringIds.bzw_tbp_ldwl, host.activity));
      } else {
        super.onSubscribeClick(item);
      }
    } else if (AppUtils.getLocalizedString(StringIds.bzw_tbp_ldwl, host.activity).equals(selected.sku)) {
      // bb is checked before ba here, and both conflict calls use code 6 on host directly.
      if (PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("bb", false)) {
        host.onError(6,
            selected.sku,
            AppUtils.getLocalizedString(StringIds.bzw_tbp_3lkhzyf, host.activity));
      } else if (PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("ba", false)) {
        host.onError(6,
            selected.sku,
            AppUtils.getLocalizedString(StringIds.bzw_tbp_6lkhzyf, host.activity));
      } else {
        super.onSubscribeClick(item);
      }
    }
  }

  @Override
  public final void onBindExtras(SubscriptionViewHolder holder) {
    // SettingsTableRow fills the table before it is attached to the row's container.
    TableLayout table = new TableLayout(host.activity, null);
    new SettingsTableRow(table, host.activity).fillRows();
    holder.container.addView(table);
    // Only the top padding is set: 12 dp converted to pixels by the display density and truncated
    // by the cast, so at density 2.0 it is 24 px.
    table.setPadding(0,
                     (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                        12.0F,
                                                        holder.titleView.getContext()
                                                            .getResources()
                                                            .getDisplayMetrics()),
                     0,
                     0);
  }
}
