/*
 * Inputs handed to a BackendFactory: the application context, the name the backend was requested
 * under, and two TimeSource clocks.
 */
package transport.backend;

import android.content.Context;

import app.utils.TimeSource;

public abstract class CreationContext {
    public abstract Context getApplicationContext();

    public abstract String getBackendName();

    public abstract TimeSource getMonotonicClock();

    public abstract TimeSource getWallClock();
}
