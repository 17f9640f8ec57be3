/*
 * One object serves three unrelated callbacks, and each method casts the wrapped target to the
 * type it needs. whenAvailable needs a DelegatingProvider, onApplyInsets needs a
 * TranslationFragment, and then ignores the target and turns a task's Bundle into a token string
 * or an IOException. An instance is therefore usable only through the callback that matches what
 * target holds; any other call throws ClassCastException.
 */
package app.translations;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import app.deferred.Deferred;
import app.deferred.DeferredHandler;
import app.deferred.PlaceholderDeferred;
import app.graphics.Insets;
import app.provider.DelegatingProvider;
import app.window.insets.InsetsListener;
import app.window.insets.WindowInsets;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

/**
 * Shared callback; each method casts the wrapped target to the type it expects.
 */
public final class MultiCallback implements InsetsListener, Deferred, Continuation {
    public final Object target;

    public MultiCallback(Object target){
        this.target = target;
    }

    @Override
    public void whenAvailable(DeferredHandler event)
    {
        DelegatingProvider preferences = (DelegatingProvider)target;
        // Locking on the provider keeps the delegate check, the pending-list append and the
        // hand-off atomic with respect to other code that synchronizes on it.
        synchronized (preferences)
        {
            // While the delegate is still a PlaceholderDeferred, the handler is also recorded in
            // pendingHandlers; either way it is passed to the current delegate.
            if (preferences.delegate instanceof PlaceholderDeferred)
            {
                preferences.pendingHandlers.add(event);
            }
            preferences.delegate.whenAvailable(event);
        }
    }

    @Override
    public WindowInsets onApplyInsets(View view, WindowInsets windowInsets)
    {
        TranslationFragment target = (TranslationFragment) this.target;
        Insets systemBars = windowInsets.impl.getInsets(2);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Bottom margin is the bottom inset plus 12 dp in pixels; for example, a 48 px inset at
        // density 2.0 gives 48 + 24 = 72.
        params.bottomMargin = (int) (systemBars.bottom + TypedValue.applyDimension(1, 12, target.C().getResources().getDisplayMetrics()));
        view.setLayoutParams(params);
        // Returning CONSUMED stops these insets from being dispatched further.
        return WindowInsets.CONSUMED;
    }

    @Override
    public Object then(Task task) throws Exception
    {
        // getResult with IOException.class rethrows a stored IOException directly, while other
        // task failures surface wrapped in RuntimeExecutionException.
        Bundle result = (Bundle) ((Task<?>) task).getResult(IOException.class);
        if (result == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // Keys are tried in order, registration_id then unregistered, and the first non-null
        // string is returned.
        String token = result.getString("registration_id");
        if (token != null) {
            return token;
        }
        token = result.getString("unregistered");
        if (token != null) {
            return token;
        }
        String err = result.getString("error");
        // "RST" gets its own message, any other error string becomes the exception message, and a
        // bundle with none of these keys ends as SERVICE_NOT_AVAILABLE, like a null bundle.
        if ("RST".equals(err)) {
            throw new IOException("INSTANCE_ID_RESET");
        }
        if (err != null) {
            throw new IOException(err);
        }
        result.toString();
        new Throwable();
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
