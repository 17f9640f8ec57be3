// Stand-in for Google Sign-In's GoogleSignInOptions (it lives in play-services-base, not served here).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The scopes a sign-in asks for. */
public final class GoogleSignInOptions {
  /**
   * Starts with no scopes here, while the library's DEFAULT_SIGN_IN already asks for the account
   * id and profile.
   */
  public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new HashSet<>());

  final Set<Scope> scopes;

  private GoogleSignInOptions(Set<Scope> scopes) {
    this.scopes = scopes;
  }

  public static final class Builder {
    private final Set<Scope> scopes;

    public Builder(GoogleSignInOptions options) {
      scopes = new HashSet<>(options.scopes);
    }

    public Builder requestEmail() {
      scopes.add(new Scope("email"));
      return this;
    }

    public Builder requestScopes(Scope scope, Scope... scopes) {
      this.scopes.add(scope);
      this.scopes.addAll(Arrays.asList(scopes));
      return this;
    }

    public GoogleSignInOptions build() {
      return new GoogleSignInOptions(scopes);
    }
  }
}
