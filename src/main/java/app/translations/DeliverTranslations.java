/*
 * Runnable posted to the main handler that passes one loaded AppTranslation, which may be null, to
 * the load task's delivery callback.
 */
package app.translations;

public final class DeliverTranslations
        implements Runnable {

    public final LoadTask loader;
    public final AppTranslation result;

    public DeliverTranslations(LoadTask loadtask, AppTranslation appTranslation)
    {
        loader = loadtask;
        result = appTranslation;
    }

    @Override
    public final void run()
    {
        loader.callback.deliver(result);
    }
}
