/*
 * Wraps one untyped target that each method casts differently: findKeysByValue reads it as a map
 * of string keys to PurchaseRowBinder values, and intercept reads it as a PreferencesFragment and
 * moves its fragment changer to index 10.
 */
package com.drabedex.alarmclock.fragment;

import app.subscription.PurchaseRowBinder;
import com.drabedex.preference.Preference;
import com.drabedex.preference.ToggleInterceptor;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class KeyFinder implements ToggleInterceptor {
    public final Object target;

    public KeyFinder(Object target) {
        this.target = target;
    }

    /**
     * Returns the keys whose binder label equals label, in map iteration order, or an empty list
     * when none match.
     */
    public ArrayList findKeysByValue(String label) {
        ArrayList keys = new ArrayList();
        Map map = (Map) this.target;
        for (String key : (Set<String>) map.keySet()) {
            if (((PurchaseRowBinder) map.get(key)).getLabel().equals(label)) {
                keys.add(key);
            }
        }
        return keys;
    }

    @Override
    public boolean intercept(Preference preference) {
        ((PreferencesFragment) this.target).helper.fragmentChanger.changeIndex(10);
        return true;
    }
}
