package app.subscription;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import persistence.BackendRowMapper;

/**
 * Tracks a price drop of a product against the price stored when it was first seen.
 *
 * Preference keys are the SKU with these suffixes:
 *   _c  stored price in micros
 *   _d  stored description
 *   _a  time (millis) the lower price was first noticed
 *
 * A lower price is reported for seven days from that time; afterwards the stored
 * price is replaced by the current one.
 */
public final class DiscountPromoHelper {
    public final SubscriptionItem item;
    public final SharedPreferences prefs;

    public DiscountPromoHelper(SubscriptionItem item, Context context) {
        this.item = item;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the first construction for a SKU records the baseline. Later ones keep the old
        // stored price, so a drop can be detected.
        if (!prefs.contains(getPriceKey())) {
            prefs.edit()
                    .putLong(getPriceKey(), item.priceMicros)
                    .putString(getNameKey(), item.description)
                    .apply();
        }
    }

    /** Returns true if the price has dropped and we're still within the 7-day window. */
    public final boolean shouldShowPrompt() {
        // With no stored price, the current price is the default, so no drop is reported.
        long oldPrice = prefs.getLong(getPriceKey(), item.priceMicros);
        if (item.priceMicros >= oldPrice) {
            return false;
        }
        // The first time a drop is seen, the window starts now and the prompt is shown.
        if (!prefs.contains(getFirstSeenKey())) {
            prefs.edit().putLong(getFirstSeenKey(), System.currentTimeMillis()).apply();
            return true;
        }
        // 7 * 24 * 3600 * 1000 = 604,800,000 ms, which is seven days.
        long deadline = prefs.getLong(getFirstSeenKey(), System.currentTimeMillis()) + 7 * 24 * 3600 * 1000L;
        if (System.currentTimeMillis() < deadline) {
            return true;
        }
        // Once the window has passed, the lower price becomes the new baseline and the start time
        // is removed. That drop is never shown again, and only a further drop starts a new window.
        prefs.edit()
                .remove(getFirstSeenKey())
                .putLong(getPriceKey(), item.priceMicros)
                .putString(getNameKey(), item.description)
                .apply();
        return false;
    }

    /** Price drop relative to the stored price, formatted like "-20%". */
    public final String getDiscountText() {
        // Stored 5,000,000 and current 4,000,000 give 100 - 80 = 20, so "-20%". The cast
        // truncates: 3,000,000 and 1,999,999 give 100 - 66 = "-34%".
        int pct = 100 - (int) (item.priceMicros / (double) prefs.getLong(getPriceKey(), item.priceMicros) * 100.0);
        return "-" + pct + "%";
    }

    public final String getPriceKey() {
        StringBuilder sb = new StringBuilder();
        return BackendRowMapper.appendAndGet(item.sku, "_c", sb);
    }

    public final String getNameKey() {
        StringBuilder sb = new StringBuilder();
        return BackendRowMapper.appendAndGet(item.sku, "_d", sb);
    }

    public final String getFirstSeenKey() {
        StringBuilder sb = new StringBuilder();
        return BackendRowMapper.appendAndGet(item.sku, "_a", sb);
    }
}
