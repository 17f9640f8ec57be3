/*
 * Client builder for the sign-in API: it creates a SignInClient from GoogleSignInOptions and
 * reports the scopes those same options carry, so client setup and implied scopes come from one
 * options object.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.Collections;
import java.util.List;

import signin.SignInClient;

public final class SignInClientFactory
  extends Api.AbstractClientBuilder
{
  public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener)
  {
    // Any other options type throws ClassCastException.
    GoogleSignInOptions signInOptions = (GoogleSignInOptions)options;
    SignInClient client = new SignInClient(context, looper, settings, signInOptions, connectionCallbacks, connectionFailedListener);
    return client;
  }

  public final List getImpliedScopes(Object options)
  {
    GoogleSignInOptions signInOptions = (GoogleSignInOptions)options;
    // Absent options imply no scopes, so callers get an empty list rather than null.
    if (signInOptions == null) {
      return Collections.emptyList();
    }
    return signInOptions.getScopes();
  }
}
