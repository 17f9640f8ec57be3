/*
 * Keeps one cached Parcelable with metadata mapped to JSON under the name SmartAdsUserStats: its
 * class name, tag, date and a file name. The value is held either in a strong field or behind a
 * SoftReference. After the constructor or either setter runs, only one of the two is set. getValue
 * reads the strong field first and falls back to the soft one. setSoftReferenced moves an existing
 * value between the two holds; when the value is held softly, the garbage collector may reclaim
 * it.
 */
package com.drabedex.android.app.data;

import alarm.migration.TypeMigrator;

import android.os.Parcelable;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonLoader;
import com.drabedex.utils.json.JsonObject;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

@JsonObject(name = "SmartAdsUserStats")
public class StatsCacheEntry
{
    @JsonField(name = "class")
    String className;

    @JsonField(name = "tag")
    String tag;

    @JsonField(name = "date")
    long   date;

    @JsonField(name = "file")
    String file;

    private Parcelable            value;
    private Reference<Parcelable> softReference;

    public StatsCacheEntry()
    {
    }

    /**
     * The value must be non-null because its class name is read here; file becomes the tag's
     * 64-bit hash written in hexadecimal.
     */
    public StatsCacheEntry(String tag, long date, Parcelable value)
    {
        this.tag = tag;
        this.date = date;
        this.value = value;
        this.className = value.getClass().getName();
        this.file = Long.toHexString(JsonLoader.hash64(tag));
    }

    public Parcelable getValue()
    {
        if (this.value != null) {
            return this.value;
        } else if (softReference != null) {
            if (softReference.get() != null) {
                return softReference.get();
            }
        }
        // Reached when nothing was set or the collector has already cleared a softly held value.
        return null;
    }

    public void setValue(Parcelable value, boolean isSoftReferenced)
    {
        if (isSoftReferenced) {
            softReference = new SoftReference<Parcelable>(value);
            this.value = null;
        } else {
            softReference = null;
            this.value = value;
        }
    }

    public void setSoftReferenced(boolean isSoftReferenced)
    {
        Parcelable value = getValue();

        // A value that was never set or was already reclaimed cannot be held again, so both fields
        // stay as they are.
        if (value == null) {
            return;
        }

        if (isSoftReferenced) {
            TypeMigrator.toStringAll("Cache - set soft reference: ", tag);
            softReference = new SoftReference<Parcelable>(value);
            this.value = null;
        } else {
            softReference = null;
            this.value = value;
        }
    }
}
