/*
 * Keeps keyed state values in insertion order, seeded from the given map, and pushes each update
 * to the value observer and the live observer registered under the same key. Its StateSaver reads
 * this store when state is saved.
 */
package app.state;

import af.y_2;

import java.util.LinkedHashMap;
import java.util.Map;

import zf.t_2;

public final class StateStore {
    public final LinkedHashMap liveObservers;
    public final StateSaver saver;
    public final LinkedHashMap values;
    public final LinkedHashMap providers = new LinkedHashMap();
    public final LinkedHashMap valueObservers = new LinkedHashMap();

    public StateStore(Map<String, ? extends Object> initialState) {
        this.values = y_2.s(initialState);
        this.liveObservers = new LinkedHashMap();
        this.saver = new StateSaver(this);
    }

    /**
     * The value is stored first and then sent to the value observer, then the live observer; a key
     * with neither is only stored.
     */
    public final void update(Object value, String key) {
        this.values.put(key, value);
        t_2 observer = (t_2) this.valueObservers.get(key);
        if (observer != null) {
            observer.setValue(value);
        }
        observer = (t_2) this.liveObservers.get(key);
        if (observer != null) {
            observer.setValue(value);
        }
    }
}
