package com.drabedex.utils.json;

/**
 * JSON text loaded for a class, with the time it was fetched and the hash of the text. The object
 * is read from the text on deserialize(), or on the first getObject().
 */
public class JsonResult<T> {

    private final Class<T> classType;
    private final String json;
    private final Long hash;
    private long date;
    private T object;

    public JsonResult(Class<T> classType, String json, long date) {
        this(classType, json, date, JsonLoader.hash64(json));
    }

    public JsonResult(Class<T> classType, String json, long date, Long hash) {
        this.classType = classType;
        this.json = json;
        this.date = date;
        this.hash = hash;
    }

    /** Reads the object from the text; false when the text does not give one. */
    public boolean deserialize() {
        if (object == null) {
            try {
                object = JsonSerializer.deserializeObject(classType, json);
            } catch (Exception e) {
                return false;
            }
        }
        return object != null;
    }

    /** The object read from the text, or null when it cannot be read. */
    public T getObject() {
        deserialize();
        return object;
    }

    public String getJsonString() {
        return json;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Long getHash() {
        return hash;
    }
}
