/*
 * Holds translation loading settings and the last loaded AppTranslation, reached through the
 * static instance. BaseLoadTask runs on the single-thread executor, fetches the object with a
 * JsonLoader configured from this loader's fields, stores it in cached, and posts a
 * DeliverTranslations to mainHandler so the callback runs on the handler's thread. On any
 * exception it caches and delivers null instead.
 */
package app.translations;

import android.content.Context;
import android.os.Handler;

import app.net.NetworkUtils;

import com.drabedex.utils.json.JsonLoader;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TranslationLoader
{

    /**
     * Last load result; null before the first load and after a failed one.
     */
    public AppTranslation cached;
    public final boolean offlineCacheEnabled;
    public final String rootUrl;
    public final Locale locale;
    public final Handler mainHandler;
    public final long cacheTimeoutMs;
    /**
     * A single worker thread, so load tasks run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Must be assigned before TranslationFragment asks for data; the fragment throws when it is
     * null.
     */
    public static TranslationLoader instance;

    public abstract class BaseLoadTask implements Runnable {

        public final Context context;

        public BaseLoadTask(Context context)
        {
            this.context = context;
        }

        @Override
        public final void run()
        {
            TranslationLoader loader;
            loader = TranslationLoader.this;
            try
            {
                AppTranslation appTranslation;
                System.currentTimeMillis();
                // Sources are passed in the order HTTP, then ASSETS.
                JsonLoader jsonLoader = new JsonLoader(context, JsonLoader.Source.HTTP, JsonLoader.Source.ASSETS)
                {

                    @Override
                    public final boolean checkConnection(JsonLoader.Source source)
                    {
                        // HTTP is refused when there is no connection or the type is 2.
                        // Other sources are always allowed.
                        if (source == JsonLoader.Source.HTTP)
                        {
                            int networkType = NetworkUtils.getConnectionType(BaseLoadTask.this.context);
                            if (!NetworkUtils.isConnectedType(networkType) || networkType == 2)
                            {
                                return false;
                            }
                        }
                        return true;
                    }

                };
                jsonLoader.setHttpRootUrl(loader.rootUrl);
                jsonLoader.setUseGzip(true);
                // The timeout is cast to int; the constructor's constant is below
                // Integer.MAX_VALUE, so the cast keeps it unchanged.
                jsonLoader.setOfflineCacheTimeout((int)loader.cacheTimeoutMs);
                jsonLoader.setOfflineCacheEnabled(loader.offlineCacheEnabled);
                appTranslation = jsonLoader.getObject(AppTranslation.class);
                if (appTranslation != null)
                    System.currentTimeMillis();
                // This cast means every BaseLoadTask must be a LoadTask; the catch block casts the
                // same way.
                LoadTask loadTask = (LoadTask)this;
                // The cache is updated before posting, so anything reading cached after the post
                // sees this result.
                loadTask.owner.cached = appTranslation;
                loadTask.owner.mainHandler.post(new DeliverTranslations(loadTask, appTranslation));
                return;
            } catch (Exception exception)
            {
                // Any exception ends with a null cache and a null delivery, which the fragment
                // shows as the empty view.
                exception.printStackTrace();
                LoadTask loadTask = (LoadTask)this;
                AppTranslation appTranslation = null;
                loadTask.owner.cached = null;
                loadTask.owner.mainHandler.post(new DeliverTranslations(loadTask, appTranslation));
                return;
            }
        }

    }

    public TranslationLoader(String url, Locale locale)
    {
        super();
        rootUrl = url;
        this.locale = locale;
        offlineCacheEnabled = true;
        cacheTimeoutMs = 0x240c8400L;
        // Handler() binds to the Looper of the constructing thread, so the constructor must run on
        // a thread that has one, and deliveries run on that thread.
        mainHandler = new Handler();
    }
}
