// Stand-in for Google Sign-In's GoogleSignInClient (play-services-base, its base, is not served here).
package signin.client;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** The device's first Google account is the signed-in one; with none, sign-in is required (code 4). */
public final class SignInClient {
  private final Activity activity;

  public SignInClient(Activity activity, GoogleSignInOptions options) {
    this.activity = activity;
  }

  public Task<GoogleSignInAccount> silentSignIn() {
    Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
    if (accounts.length == 0) {
      return Tasks.forException(new ApiException(new Status(4)));
    }
    return Tasks.forResult(new GoogleSignInAccount(accounts[0].name));
  }

  public Intent getSignInIntent() {
    return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(activity.getPackageName());
  }
}
