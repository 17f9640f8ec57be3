/*
 * Builds, once at class load, the Api descriptor "Auth.PROXY_API", whose clients
 * ProxyBundleFactory creates from BundleOptions under a dedicated client key.
 */
package app.auth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.auth.zzbt;

public final class ProxyApi
{
  public static final Api<BundleOptions> PROXY_API;

  static
  {
    ProxyBundleFactory proxyBundleFactory = new ProxyBundleFactory();
    Api.ClientKey clientKey = new Api.ClientKey();
    PROXY_API = new Api("Auth.PROXY_API", proxyBundleFactory, clientKey);
    new zzbt();
  }
}
