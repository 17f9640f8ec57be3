/*
 * Builds, once at class load, the Api descriptor named "Auth.GOOGLE_SIGN_IN_API", pairing
 * SignInClientFactory with its own client key so clients are configured from GoogleSignInOptions.
 */
package app.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class GoogleSignInApi
{
  public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API;

  static
  {
    ProxyFactory proxyFactory = new ProxyFactory();
    SignInClientFactory signInClientFactory = new SignInClientFactory();
    Api.ClientKey clientKey = new Api.ClientKey();
    new Api.ClientKey();
    // reading the proxy API makes sure ProxyApi is initialized first
    Api<BundleOptions> proxyApi = ProxyApi.PROXY_API;
    GOOGLE_SIGN_IN_API = new Api("Auth.GOOGLE_SIGN_IN_API", signInClientFactory, clientKey);
  }
}
