package com.drabedex.utils.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What JsonCache keeps about one cached object: its name, the file holding its JSON (named by the
 * hex hash of the name), when it was fetched and the hash of its content.
 */
public class JsonCacheFileState {

    public final String name;
    public final String fileName;
    public long date;
    public final Long hash;

    public JsonCacheFileState(String name, long date, Long hash) {
        this.name = name;
        this.fileName = Long.toHexString(JsonLoader.hash64(name));
        this.date = date;
        this.hash = hash;
    }

    public JsonCacheFileState(JSONObject object) throws JSONException {
        this.name = object.getString("name");
        this.fileName = object.getString("file");
        this.date = object.getLong("date");
        this.hash = object.has("hash") ? object.getLong("hash") : null;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public JSONObject serializeJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("name", name);
        object.put("file", fileName);
        object.put("date", date);
        if (hash != null) {
            object.put("hash", hash.longValue());
        }
        return object;
    }
}
