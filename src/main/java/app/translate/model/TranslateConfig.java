/*
 * Builds the whole translation configuration from one JSON object, turning each element of
 * "groups" into a group with a title list and app entries. Back-references are set as objects are
 * created: each group points to this config and each entry to its group. Required keys are read
 * with getString or getJSONArray, so a missing one throws JSONException and no config is produced.
 */
package app.translate.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import items.EntryList;
import items.ItemList;

public final class TranslateConfig {

    public String imagesPath = "images";

    public final ArrayList<TranslateAppGroup> groups;

    public TranslateConfig(JSONObject json) throws JSONException {
        groups = new ArrayList();

        // The "images" default is always replaced here, or the constructor throws first.
        imagesPath = json.getString("imagesPath");
        final JSONArray jsonGroups = json.getJSONArray("groups");
        for (int i = 0; i < jsonGroups.length(); i++) {
            final JSONObject jsonGroup = jsonGroups.getJSONObject(i);
            final TranslateAppGroup group = new TranslateAppGroup();
            group.container = this;

            final JSONArray jsonTitle = jsonGroup.getJSONArray("title");
            // The int constructor leaves items unset, so the list is created on the next line
            // before any add.
            final ItemList title = new ItemList(0);
            title.items = new ArrayList();
            for (int t = 0; t < jsonTitle.length(); t++) {
                final JSONObject jsonItem = jsonTitle.getJSONObject(t);
                final ItemList.Item item = new ItemList.Item();
                // A missing "lang" gives a null name, while "text" is required and is stored in
                // tag.
                item.name = jsonItem.optString("lang", null);
                final String tag = jsonItem.getString("text");
                item.tag = tag;
                title.items.add(item);
            }
            group.title = title;

            final JSONArray jsonAppList = jsonGroup.getJSONArray("apps");
            for (int q = 0; q < jsonAppList.length(); q++) {
                final JSONObject jsonApp = jsonAppList.getJSONObject(q);
                final TranslateAppEntry translateAppEntry = new TranslateAppEntry();
                translateAppEntry.group = group;
                translateAppEntry.appId = jsonApp.getString("id");
                jsonApp.optInt("huaweiId");
                jsonApp.optString("url");

                /* Edit custom image urls */
                final JSONArray jsonImages = jsonApp.optJSONArray("image");
                // With no "image" array the entry's images become null, replacing the empty list
                // its constructor made. With an array, each element must have "url", and width
                // defaults to 0 and lang to null.
                if (jsonImages != null) {
                    final EntryList imageList = new EntryList(0);
                    imageList.entries = new ArrayList();
                    for (int w = 0; w < jsonImages.length(); w++) {
                        final JSONObject jsonImageEntry = jsonImages.getJSONObject(w);

                        final EntryList.Entry entry = new EntryList.Entry();
                        entry.width = jsonImageEntry.optInt("width", 0);
                        entry.lang = jsonImageEntry.optString("lang", null);
                        entry.url = jsonImageEntry.getString("url");
                        imageList.entries.add(entry);
                    }

                    translateAppEntry.images = imageList;
                } else {
                    translateAppEntry.images = null;
                }

                /* Add entry */
                group.apps.add(translateAppEntry);
            }

            // The group is added only after its title and all of its apps have been parsed.
            this.groups.add(group);
        }
    }
}
