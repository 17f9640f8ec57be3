/*
 * Loads a JSON document for an annotated class by trying each configured source in the order given
 * and returning the first usable JsonResult. HTTP entries go through an optional JsonCache. The
 * cache key is the HTTP file path, which the OFFLINE source and removeFormCache also use. With
 * checkHash on, a remote hash file lets an unchanged cached copy be reused instead of downloaded
 * again. Sources must be set through the constructor or setSources before get is called. Asset,
 * download and hash failures are caught, stored in lastException and returned as null rather than
 * thrown.
 */
package com.drabedex.utils.json;

import android.content.Context;
import android.text.TextUtils;


import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.zip.InflaterInputStream;

import app.net.NetworkUtils;
import util.FileUtils;

public class JsonLoader
{
	public final static String TAG = "cx_JsonLoader";
	public enum Source {HTTP, ASSETS, OFFLINE};

	private Context      context;
	/**
	 * get tries these in array order. The one-argument constructor leaves this null, and get then
	 * fails with a JsonSerializeException raised from its loop.
	 */
	private Source       sources[];

	private JsonCache    jsonCache;
	private String       httpRootUrl;
	private String       assetsRootUrl;
	/**
	 * A value of 0 or less keeps the connection's own timeouts. A positive value is used for both
	 * the connect and the read timeout, in milliseconds.
	 */
	private int            httpTimeout = -1;

	public Exception getLastException() {
		return lastException;
	}

	/**
	 * Set by loadAssets, loadHttp and loadHttpHash when they fail. No success path clears it, so
	 * it may describe an earlier call.
	 */
	private Exception lastException;

	/**
	 * Age limit in milliseconds for cached entries. The default of 0 means no cached entry ever
	 * counts as fresh, because the age check is a strict less-than.
	 */
	private int offlineCacheTimeout;

	public JsonLoader(Context context) {
		this.context = context;
	}

	public JsonLoader(Context context, Source ... sources) {
		this.context = context;
		this.sources = sources;
	}

	public void setOfflineCacheEnabled(boolean value) {
		// Enabling keeps a cache that is already set; disabling only drops this loader's reference
		// to it.
		if (value && jsonCache == null)
			jsonCache = JsonCache.getInstance(context);
		if (!value)
			jsonCache = null;
	}

	public void setOfflineCacheTimeout(int offlineCacheTimeout)
	{
		this.offlineCacheTimeout = offlineCacheTimeout;
	}

	public void setSources(Source ... sources)
	{
		this.sources = sources;
	}

	public void setHttpRootUrl(String rootUrl)
	{
		this.httpRootUrl = rootUrl;
	}

	public void setAssetsRootUrl(String rootUrl)
	{
		this.assetsRootUrl = rootUrl;
	}

	private boolean useGzip   = false;

	public void setUseGzip(boolean value)
	{
		useGzip = value;
	}

	private boolean checkHash = false;

	public void setCheckHash(boolean value)
	{
		checkHash = value;
	}

	private String getFilePath(Source source, String filename)
	{
		// The bare name is first turned into the stored file name, which depends on useGzip. The
		// root is prefixed by plain concatenation, so it must carry its own trailing separator.
		filename = JsonFileGenerator.getFileName(filename, useGzip);
		if (source == Source.ASSETS)
		{
			StringBuilder urlPath = new StringBuilder();
			if (!TextUtils.isEmpty(assetsRootUrl))
			{
				urlPath.append(assetsRootUrl);
			}
			urlPath.append(filename);
			return urlPath.toString();
		}
		if (source == Source.HTTP)
		{
			StringBuilder urlPath = new StringBuilder();
			if (!TextUtils.isEmpty(httpRootUrl))
			{
				urlPath.append(httpRootUrl);
			}
			urlPath.append(filename);
			return urlPath.toString();
		}
		// OFFLINE has no path of its own; callers use the HTTP path as its cache key.
		return null;
	}

	private <T> String getObjectName(Class<T> classType)
	{
		JsonObjectInfo<T> jsonObjectInfo = JsonObjectInfo.getJsonObjectInfo(classType);
		// Works only for classes carrying the JsonObject annotation, because getJsonObjectInfo
		// returns null for any other class.
		return jsonObjectInfo.getTableName();
	}

	public void setHttpTimeout(int httpTimeout)
	{
		this.httpTimeout = httpTimeout;
	}

	public <T> T getObject(Class<T> classType) throws JsonSerializeException
	{
		return getObject(classType, getObjectName(classType));
	}

	public <T> T getObject(Class<T> classType, String filename) throws JsonSerializeException
	{
		JsonResult<T> result = get(classType, filename);
		if (result != null)
			return result.getObject();
		return null;
	}

	/**
	 * For HTTP, the order of preference is: a fresh cache entry, then a cache entry whose hash
	 * matches the remote one, then a new download, then a stale cache entry. OFFLINE and ASSETS
	 * results are returned as found. Returns null when every source comes up empty.
	 */
	public <T> JsonResult<T> get(Class<T> classType, String filename) throws JsonSerializeException
	{
		// Any exception, including the one from a null sources array, is rethrown as a
		// JsonSerializeException naming the file.
		try
		{
			for (Source source : sources)
			{
				if (source == Source.OFFLINE)
				{
					if (jsonCache != null)
					{
						String filePath = getFilePath(Source.HTTP, filename);
						JsonResult<T> jsonResult = jsonCache.get(filePath, classType);
						// Math.abs makes an entry dated in the future count by its distance as
						// well. Unlike in the HTTP branch, this result is returned without calling
						// deserialize.
						if (jsonResult != null && Math.abs((System.currentTimeMillis() - jsonResult.getDate())) < offlineCacheTimeout)
							return jsonResult;
					}
				}
				else if (source == Source.ASSETS)
				{
					// Always true for ASSETS; only HTTP depends on network state.
					if (checkConnection(source))
					{
						String filePath = getFilePath(source, filename);
						String result = loadAssets(filePath, useGzip);
						if (!TextUtils.isEmpty(result))
							return new JsonResult<T>(classType, result, System.currentTimeMillis());
					}
				}
				else if (source == Source.HTTP)
				{
					String filePath = getFilePath(source, filename);
					// Declared outside the cache check so that a stale entry can still serve as
					// the last fallback below.
					JsonResult<T> jsonResult = null;

					if (jsonCache != null)
					{
						jsonResult = jsonCache.get(filePath, classType);
						if (jsonResult != null)
						{
							long diff = Math.abs((System.currentTimeMillis() - jsonResult.getDate()));
							// Example: with a 60000 ms timeout, an entry saved 30000 ms ago is
							// returned if it deserializes, while one saved 90000 ms ago falls
							// through to the network.
							if (diff < offlineCacheTimeout && jsonResult.deserialize())
							{
								return jsonResult;
							}
						}
					}

					if (checkConnection(source))
					{
						Long httpHash = null;
						if (checkHash)
						{
							// Fetched before the cache comparison so the same value can also
							// verify the fresh download below.
							httpHash = loadHttpHash(filename);
							if (jsonResult != null)
							{
								if (httpHash != null)
								{
									Long localHash = jsonResult.getHash();
									if (localHash != null && localHash.equals(httpHash) && jsonResult.deserialize())
									{
										if (jsonCache != null)
											jsonCache.markAsUpToDate(filePath);
										return jsonResult;
									}
								}
							}
						}

						String jsonContent = loadHttpContent(filePath, useGzip);
						if (!TextUtils.isEmpty(jsonContent))
						{
							Long hash64 = hash64(jsonContent);
							// A download whose hash differs from the remote hash is discarded. No
							// comparison is made without checkHash, or when the hash file could
							// not be read.
							if ((httpHash == null) || (httpHash.equals(hash64)))
							{
								jsonResult = new JsonResult<T>(classType, jsonContent, System.currentTimeMillis(), hash64);
								if (jsonResult.deserialize())
								{
									if (jsonCache != null)
										jsonCache.putObject(filePath, jsonResult);

									return jsonResult;
								}
							}
						}
					}

					// Stale cache fallback. It is reached when there is no connection, when the
					// download failed, or when the download did not match its hash or did not
					// deserialize.
					if (jsonResult != null && jsonResult.deserialize())
					{
						return jsonResult;
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new JsonSerializeException("Can't download file: " + filename, ex);
		}

		return null;
	}

	public boolean checkConnection(Source source)
	{
		if (source == Source.HTTP)
		{
			return NetworkUtils.isConnectedType(NetworkUtils.getConnectionType(context));
		}
		return true;
	}

	public void removeFormCache(String filename) throws JsonSerializeException
	{
		if (jsonCache != null)
		{
			String filePath = getFilePath(Source.HTTP, filename);
			jsonCache.remove(filePath);
		}
	}

	public JsonCache getCache()
	{
		return jsonCache;
	}

	/**
	 * Lines are joined without their terminators, so the returned text has no line breaks. With
	 * useZip, the stream is inflated by a default Inflater, which expects zlib-format data. A
	 * missing or unreadable asset gives null and sets lastException.
	 */
	public String loadAssets(String fileName, boolean useZip)
	{
		BufferedReader reader = null;

		try
		{
			StringBuilder dataBuilder = new StringBuilder();
			InputStream  is = context.getAssets().open(fileName);

			if (useZip)
				reader = new BufferedReader(new InputStreamReader(new InflaterInputStream(is), Charset.forName("Unicode")));
			else
				reader = new BufferedReader(new InputStreamReader(is, Charset.forName("Unicode")));

			String userLine;
			while ((userLine = reader.readLine()) != null)
			{
				dataBuilder.append(userLine);
			}

			return dataBuilder.toString();
		}
		catch (IOException ex)
		{
			lastException = ex;
			ex.printStackTrace();
		}
		finally
		{
			FileUtils.closeQuietly(reader);
		}

		return null;
	}

	public String loadHttpContent(String stringURL, boolean useZip)
	{
		String response = loadHttp(stringURL, useZip);

		// A null or empty first result gets one retry after a 500 ms pause; the second result is
		// returned as it is.
		if (TextUtils.isEmpty(response))
		{
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException ie) {}
			response = loadHttp(stringURL, useZip);
		}

		return response;
	}

	/**
	 * Returns the body with line terminators removed, or null after recording the failure in
	 * lastException. A malformed URL, a failed connection and a failed read are each wrapped in an
	 * IOException with its own message.
	 */
	public String loadHttp(String stringURL, boolean useZip)
	{
		HttpURLConnection urlConnection = null;

		try
		{
			URL url;
			try
			{
				url = new URL(stringURL);
			}
			catch (MalformedURLException e)
			{
				throw new IOException("Malformed url", e);
			}

			StringBuilder  strBuilder  = new StringBuilder();

			try
			{
				urlConnection = (HttpURLConnection) url.openConnection();
				if (httpTimeout > 0)
				{
					urlConnection.setConnectTimeout(httpTimeout);
					urlConnection.setReadTimeout(httpTimeout);
				}
			}
			catch (IOException e)
			{
				throw new IOException("Failed to establish connection: IOException.", e);
			}

			BufferedReader reader = null;
			try
			{
				InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

				if (useZip)
					reader = new BufferedReader(new InputStreamReader(new InflaterInputStream(inputStream), Charset.forName("Unicode")));
				else
					reader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("Unicode")));

				String userInput = "";
				while ((userInput = reader.readLine()) != null)
				{
					strBuilder.append(userInput);
				}
			}
			catch (IOException e)
			{
				throw new IOException("Failed to download file: IOException.", e);
			}
			catch (Exception e)
			{
				throw new IOException("Failed to download file: other exception.", e);
			}
			finally
			{
				FileUtils.closeQuietly(reader);
				// Runs after the reader is closed, whether or not the read succeeded.
				urlConnection.disconnect();
			}

			return strBuilder.toString();
		}
		catch (Exception ex)
		{
			lastException = ex;
			ex.printStackTrace();
		}

		return null;
	}

	private final static long FNV1_64_INIT = 0xcbf29ce484222325L;
	private final static long FNV1_PRIME_64 = 1099511628211L;

	/**
	 * Folds each char into a 64-bit value: its low 8 bits are xored in, then the value is
	 * multiplied by the prime, and overflow wraps. Null or empty input yields the starting
	 * constant, the same as a loop over no chars. get compares this with the remote hash file, so
	 * that number must be computed over the same line-break-free text that loadHttp returns.
	 */
	public static Long hash64(String str)
	{
		if (TextUtils.isEmpty(str))
			return FNV1_64_INIT;

		long rv = FNV1_64_INIT;
		int len = str.length();
		for (int i = 0; i < len; i++)
		{
			// Only the low byte of each UTF-16 char is used, so chars that differ only in their
			// high byte add the same thing.
			rv ^= str.charAt(i) & 0xff;
			rv *= FNV1_PRIME_64;
		}
		return rv;
	}

	private Long loadHttpHash(String filename)
	{
		try
		{
			// Built from the raw filename, not from the name getFilePath produces.
			String stringURL = httpRootUrl + filename + ".hash";
			String result = loadHttp(stringURL, false);
			if (TextUtils.isEmpty(result))
			{
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException ie) {}
				result = loadHttp(stringURL, false);
			}
			if (!TextUtils.isEmpty(result))
				return Long.valueOf(result);
		}
		catch (Exception ex)
		{
			lastException = ex;
			ex.printStackTrace();
		}

		return null;
	}
}
