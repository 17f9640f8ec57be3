/*
 * Keeps named JSON results in a disk cache under the app cache directory, with one shared instance
 * from getInstance. Two maps share the names as keys: objectsStates holds each entry's file name,
 * date and hash and is saved as an index file, while objects holds results already read into
 * memory. The index is loaded lazily by the first get or putObject; putObject then writes the
 * changed entry files followed by the index, and get reads an entry file only when it is not in
 * memory and its hash still matches.
 */
package com.drabedex.utils.json;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.FileUtils;

public class JsonCache
{
    private File cacheDir;
    private HashMap<String, JsonCacheFileState> objectsStates = new HashMap<String, JsonCacheFileState>();
    private HashMap<String, JsonResult> objects = new HashMap<String, JsonResult>();
    private static final String CACHE_STATE_JSON_FILE = "objectsStates-state.json";

    private static JsonCache instance;
    /**
     * States written by putObject but not yet stored on disk; each stays here until saveObject
     * writes its file.
     */
    private HashSet<JsonCacheFileState> changedObjects = new HashSet<JsonCacheFileState>();
    /**
     * Stays false until loadCacheState succeeds, so a failed load is retried on the next get or
     * putObject.
     */
    private boolean isLoaded = false;

    public JsonCache(File cacheDir)
    {
        this.cacheDir = cacheDir;
    }

    public static JsonCache getInstance(Context context)
    {
        if (instance == null)
        {
            File cacheDir = new File(context.getCacheDir(), "json-objectsStates");
            if (!cacheDir.exists())
            {
                cacheDir.mkdir();
            }
            instance = new JsonCache(cacheDir);
        }
        return instance;
    }

    private void notifyDataChange(JsonCacheFileState fileState)
    {
        changedObjects.add(fileState);
        save();
    }

    private void save()
    {
        try
        {
            saveObject();
            saveCacheFileState();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void saveCacheFileState() throws JSONException
    {
        JSONArray array = serializeCacheFileState();
        String content = array.toString();
        FileUtils.writeText(new File(cacheDir, CACHE_STATE_JSON_FILE), content);
    }

    /** Сохраняет изменённые данные **/
    private void saveObject() throws JSONException, JsonSerializeException
    {
        // Iterates over a copy because entries are removed from changedObjects inside the loop. A
        // failed write drops the entry from both maps, so get no longer finds it; an entry with no
        // result or an empty JSON string stays queued for the next save.
        for ( JsonCacheFileState state : new ArrayList<JsonCacheFileState>(changedObjects) )
        {
            JsonResult jsonResult = objects.get(state.name);
            if (jsonResult != null)
            {
                String json = jsonResult.getJsonString();
                if (!TextUtils.isEmpty(json))
                {
                    File file = new File(cacheDir, state.fileName);
                    if (! JsonFileGenerator.writeFile(json, file, false) )
                    {
                        objects.remove(state.name);
                        objectsStates.remove(state.name);
                    }
                    changedObjects.remove(state);
                }
            }
        }
    }

    public void clear()
    {
        // Only memory is reset: entry files, the index file and changedObjects are left, and the
        // next get reloads the index from disk.
        isLoaded = false;
        objectsStates.clear();
        objects.clear();
    }

    public void deserializeCacheFileState(JSONArray array) throws JSONException
    {
        for ( int i = 0, len = array.length(); i < len; i++ )
        {
            JSONObject object = (JSONObject)array.get(i);
            JsonCacheFileState fileState = new JsonCacheFileState(object);
            // A later item with the same name replaces an earlier one.
            objectsStates.put(fileState.name, fileState);
        }
    }

    public synchronized <T> JsonResult<T> get(String name, Class<T> cls)
    {
        if (!isLoaded)
        {
            loadCacheState();
        }

        JsonCacheFileState fileState = objectsStates.get(name);
        if (fileState != null)
        {
            JsonResult jsonResult = objects.get(name);
            if (jsonResult != null)
            {
                return jsonResult;
            }
            else
            {
                File file = new File(cacheDir, fileState.fileName);
                String json = JsonFileGenerator.loadFile(file, false);
                if (!TextUtils.isEmpty(json))
                {
                    Long hash = JsonLoader.hash64(json);
                    // A stored hash of null accepts any content; otherwise the hash64 of the file
                    // text must equal it. A missing, empty or mismatched file yields null while
                    // its index entry remains, and a loaded result is kept in objects for later
                    // calls.
                    if (fileState.hash == null || hash.equals(fileState.hash))
                    {
                        jsonResult = new JsonResult(cls, json, fileState.date, hash);
                        objects.put(name, jsonResult);
                        return jsonResult;
                    }
                }
            }
        }
        return null;
    }

    public synchronized <T> T getObject(Class<T> cls)
    {
        JsonObjectInfo info = JsonObjectInfo.getJsonObjectInfo(cls);
        return getObject(info.getTableName(), cls);
    }

    public synchronized <T> T getObject(String name, Class<T> cls)
    {
        JsonResult<T> jsonResult = get(name, cls);
        if (jsonResult != null)
        {
            return jsonResult.getObject();
        }
        return null;
    }

    public void loadCacheState()
    {
        try
        {
            // The map is replaced before reading, so a failure leaves it empty or partly filled
            // with isLoaded still false.
            objectsStates = new HashMap<String, JsonCacheFileState>();
            File cacheDataFile = new File(cacheDir, CACHE_STATE_JSON_FILE);
            if (cacheDataFile.exists())
            {
                String cacheDataString = FileUtils.readText(cacheDataFile);
                if (!TextUtils.isEmpty(cacheDataString))
                {
                    JSONArray array = new JSONArray(cacheDataString);
                    deserializeCacheFileState(array);
                }
            }
            isLoaded = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public synchronized void markAsUpToDate(String name)
    {
        try
        {
            long date = System.currentTimeMillis();
            JsonResult data = objects.get(name);
            if (data != null)
            {
                data.setDate(date);
            }
            JsonCacheFileState fileState = objectsStates.get(name);
            if (fileState != null)
            {
                fileState.setDate(date);
                // Only the index is written; a name with no index state gets its new date in
                // memory alone.
                saveCacheFileState();
            }
        }
		catch (JSONException e)
		{
			e.printStackTrace();
		}
    }

    public synchronized void putObject(String name, JsonResult object)
    {
        if ( !isLoaded )
        {
            loadCacheState();
        }
        JsonCacheFileState fileState = new JsonCacheFileState(name, object.getDate(), object.getHash());
        objectsStates.put(name, fileState);
        objects.put(name, object);
        notifyDataChange(fileState);
    }

    public synchronized void remove(String name)
    {
        try
        {
            objects.remove(name);
            JsonCacheFileState fileState = objectsStates.remove(name);
            if (fileState != null)
            {
                // The index file is not rewritten here, so until the next save the index on disk
                // still lists the removed name.
                File timeNorm = new File(cacheDir, fileState.fileName);
                if (timeNorm.exists())
                {
                    timeNorm.delete();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public JSONArray serializeCacheFileState() throws JSONException
    {
        JSONArray array = new JSONArray();
        if (!objectsStates.isEmpty())
        {
            // The order follows HashMap iteration and is not fixed.
            for ( JsonCacheFileState state : objectsStates.values() )
            {
                array.put(state.serializeJson());
            }
        }
        return array;
    }
}
