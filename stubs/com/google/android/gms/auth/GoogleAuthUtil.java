// Stand-in for play-services-auth-base's GoogleAuthUtil, which asks the Play services app (not on this machine) for OAuth tokens.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** A Google account on the device gets a token per scope, kept until it is cleared; any other name is refused. */
public final class GoogleAuthUtil {
  private static final Map<String, String> tokens = new HashMap<>();

  private GoogleAuthUtil() {
  }

  public static synchronized String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
    for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
      if (account.name.equals(accountName)) {
        return tokens.computeIfAbsent(accountName + " " + scope, key -> UUID.randomUUID().toString());
      }
    }
    throw new GoogleAuthException("BadUsername");
  }

  public static synchronized void clearToken(Context context, String token) {
    tokens.values().remove(token);
  }
}
