/*
 * Builds the saved-state Bundle for a StateStore. It first pulls the current value of each live
 * observer and then each provider into the store, and then packs every stored key and value, in
 * insertion order, into the returned Bundle.
 */
package app.state;

import af.y_2;

import android.os.Bundle;

import app.savedstate.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import ze.g;

import zf.t_2;

public final class StateSaver implements d_2.b_2 {
    public final StateStore store;

    public StateSaver(StateStore stateStore) {
        this.store = stateStore;
    }

    @Override
    public final Bundle a() {
        StateStore stateStore = this.store;
        // Each refresh goes through StateStore.update, which also pushes the value to any
        // observers registered under that key.
        Iterator it = y_2.r(stateStore.liveObservers).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            stateStore.update(((t_2) entry.getValue()).getValue(), key);
        }
        // Providers are applied after live observers, so for a key present in both, the provider's
        // value is the one saved.
        it = y_2.r(stateStore.providers).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            d_2.b_2 provider = (d_2.b_2) entry.getValue();
            stateStore.update(provider.a(), key);
        }
        LinkedHashMap values = stateStore.values;
        ArrayList list = new ArrayList(values.size());
        Iterator valuesIterator = values.entrySet().iterator();
        while (valuesIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) valuesIterator.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            list.add(new g(key, value));
        }
        g[] pairs = (g[]) list.toArray(new g[0]);
        return d4.b_2.b(Arrays.copyOf(pairs, pairs.length));
    }
}
