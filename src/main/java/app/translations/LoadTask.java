/*
 * Load task bound to a TranslationLoader and a DeliveryCallback; BaseLoadTask.run casts itself to
 * this class to reach owner and callback.
 */
package app.translations;

import android.content.Context;

public final class LoadTask extends TranslationLoader.BaseLoadTask {
    public final TranslationFragment.DeliveryCallback callback;
    public final TranslationLoader owner;

    public LoadTask(TranslationLoader translationloader, Context context, TranslationFragment.DeliveryCallback callback1)
    {
        // Qualified super call, needed because BaseLoadTask is an inner class of TranslationLoader
        // and requires that enclosing instance.
        translationloader.super(context);
        owner = translationloader;
        callback = callback1;
    }
}
