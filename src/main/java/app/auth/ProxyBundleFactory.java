/*
 * Client builder for the proxy API: it takes the options object it is given, types it as
 * BundleOptions and passes it to the new client with the context, looper, settings and callbacks.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.auth.zzbe;

public final class ProxyBundleFactory
  extends Api.AbstractClientBuilder
{
  public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener)
  {
    // Options of any other type fail here with a ClassCastException; null passes the cast
    // unchanged.
    BundleOptions bundleOptions = (BundleOptions)options;
    zzbe client = new zzbe(context, looper, settings, bundleOptions, connectionCallbacks, connectionFailedListener);
    return client;
  }
}
