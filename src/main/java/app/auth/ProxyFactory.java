/*
 * Client builder that treats the supplied options as ProxyOptions and returns a new client built
 * from them with the given context, looper, settings and callbacks.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.auth_api.zbd;

public final class ProxyFactory
  extends Api.AbstractClientBuilder
{
  public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener)
  {
    // A non-ProxyOptions argument throws ClassCastException; null is passed through.
    ProxyOptions proxyOptions = (ProxyOptions)options;
    zbd client = new zbd(context, looper, settings, proxyOptions, connectionCallbacks, connectionFailedListener);
    return client;
  }
}
