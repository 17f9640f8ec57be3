package app.translate.model;

import items.EntryList;

public final class TranslateAppEntry {

    public String appId;

    public EntryList images;

    public TranslateAppGroup group;

    /**
     * The entry starts with an empty image list.
     */
    public TranslateAppEntry() {
        images = new EntryList();
    }

    /* Creates an entry without initializing its fields */
    public TranslateAppEntry(int i) {
    }
}
