/*
 * Wraps an Android Bundle as API options with value equality: two instances match when both
 * bundles are null, or both hold the same keys with equal values. DEFAULT wraps a fresh empty
 * bundle.
 */
package app.auth;

import android.os.BaseBundle;
import android.os.Bundle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;
import java.util.Set;

public final class BundleOptions
        implements Api.ApiOptions
{
    public static final BundleOptions DEFAULT;
    public final Bundle bundle;

    static
    {
        Bundle emptyBundle = new Bundle();
        DEFAULT = new BundleOptions(emptyBundle);
    }

    public BundleOptions(Bundle bundle)
    {
        this.bundle = bundle;
    }

    public final boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BundleOptions)) {
            return false;
        }
        BaseBundle otherBundle = ((BundleOptions) other).bundle;
        BaseBundle ownBundle = this.bundle;
        if (ownBundle != null && otherBundle != null) {
            if (ownBundle.size() != otherBundle.size()) {
                return false;
            }
            Set<String> keys = ownBundle.keySet();
            // Equal sizes plus this containment check mean the key sets are identical, so one loop
            // over this side's keys covers both.
            if (!keys.containsAll(otherBundle.keySet())) {
                return false;
            }
            // same keys on both sides, so compare the values key by key
            for (String key : keys) {
                if (!Objects.equal(ownBundle.get(key), otherBundle.get(key))) {
                    return false;
                }
            }
            return true;
        }
        // Reached when at least one bundle is null; they then match only if both are.
        return ownBundle == otherBundle;
    }

    public final int hashCode()
    {
        // Hashes only the key set, so {a:1} and {a:2} hash alike while equals tells them apart;
        // equal options always share a key set and so a hash.
        return Arrays.hashCode(new Object[]{bundle == null ? null : bundle.keySet()});
    }
}
