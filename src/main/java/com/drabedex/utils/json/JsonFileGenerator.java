/*
 * Reads and writes JSON text files, optionally compressed through Deflater and Inflater streams,
 * and generates a JSON file from an annotated object. generate serializes the object with
 * JsonSerializer, prints it, writes it under a name built from its table name, then reads the file
 * back and deserializes it to print whether the round trip worked. loadFile and writeFile use the
 * same charset, so a file must be read with the same gz flag it was written with.
 */
package com.drabedex.utils.json;

import util.FileUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFileGenerator
{
    public static String getFileName(String name, boolean gz)
    {
        // Compressed files get .data and plain ones .json, so "Changelog" becomes "Changelog.json"
        // when gz is false.
        StringBuilder builder = FileUtils.builderOf(name);
        if (gz)
        {
            builder.append(".data");
        }
        else
        {
            builder.append(".json");
        }
        return builder.toString();
    }

    public static String loadFile(File file, boolean gz)
    {
        if ( file != null && file.exists() )
        {
            try
            {
                StringBuilder sb = new StringBuilder();
                try (FileInputStream fileInputStream = new FileInputStream(file);
                     InputStream input = (gz ? new InflaterInputStream(fileInputStream) : fileInputStream);
                     BufferedReader br = new BufferedReader(new InputStreamReader(input, Charset.forName("Unicode"))))
                {
                    String line = null;
                    // readLine drops line breaks and lines are joined without them, so a
                    // pretty-printed file comes back as one line; for JSON this only removes
                    // whitespace. A missing file or a read error returns null.
                    while ((line = br.readLine()) != null)
                    {
                        sb.append(line);
                    }
                }
                return sb.toString();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean writeFile(String str, File file, boolean gz)
    {
        try
        {
            // Any existing file is replaced. Closing the writer flushes it and finishes the
            // compressed stream, so true is returned only after all data is written without an
            // IOException.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                 OutputStream out = (gz ? new DeflaterOutputStream(fileOutputStream) : fileOutputStream);
                 BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, Charset.forName("Unicode"))))
            {
                writer.write(str);
            }
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    private static void checkFile(boolean gz, Class<?> cls, File file) throws JSONException, JsonSerializeException
    {
        boolean success = false;
        try
        {
            String jsonStr = loadFile(file, gz);
            Object d = JsonSerializer.deserializeObject(cls, jsonStr);
            if (d != null)
            {
                success = true;
            }
        }
        catch (Exception e)
        {

        }
        // Exceptions from reading or deserializing are swallowed, so any failure shows only as
        // failure in this printed line.
        System.out.println("Check file: " + (success ? "OK" : "failure"));
    }

    public static void generate(Object jsonDataObject, File outputDir, boolean gz) throws JSONException, JsonSerializeException
    {
        Class<?> cls = jsonDataObject.getClass();
        JsonObjectInfo info = JsonObjectInfo.getJsonObjectInfo(cls);

        // A class without JsonObject info is skipped without output.
        if (info == null)
        {
            return;
        }

        String fileName = getFileName(info.getTableName(), gz);

        JSONObject object = JsonSerializer.serializeObject(jsonDataObject);
        String jsonStr = object.toString(2);
        System.out.println("**** " + fileName + " ****");
        System.out.println(jsonStr);

        outputDir.mkdirs();
        File file = new File(outputDir, fileName);
        System.out.println("Save to: " + file.getAbsolutePath());

        // The write result is not checked here; checkFile reports the outcome by reading the file
        // back.
        writeFile(jsonStr, file, gz);
        checkFile(gz, cls, file);
    }
}
