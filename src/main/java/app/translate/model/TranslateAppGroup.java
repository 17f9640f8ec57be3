/*
 * Holds one titled group of translation app entries, a link to the owning config, and a lookup
 * over its entries by app id.
 */
package app.translate.model;

import java.util.ArrayList;

import items.ItemList;

public final class TranslateAppGroup {

    public ItemList title;

    public ArrayList<TranslateAppEntry> apps;

    public TranslateConfig container;

    public TranslateAppGroup() {
        title = new ItemList();
        apps = new ArrayList();
    }

    /**
     * Scans apps in order and compares ignoring case, so "ABC" matches an entry holding "abc"; an
     * entry with a null appId never matches, and a null argument throws NullPointerException.
     */
    public final boolean containsAppId(String appId) {
        final int size = apps.size();
        for (int i = 0; i < size; i++) {
            final TranslateAppEntry translateAppEntry = apps.get(i);
            if (appId.equalsIgnoreCase(translateAppEntry.appId)) {
                return true;
            }
        }

        return false;
    }

    /* Creates a group without initializing its fields */
    public TranslateAppGroup(int i) {
    }
}
