// Stand-in for Google Sign-In's GoogleSignInAccount (it lives in play-services-base, not served here).
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

/** A signed-in Google account, known by its email; it travels in sign-in result intents. */
public final class GoogleSignInAccount implements Parcelable {
  private final String email;

  public GoogleSignInAccount(String email) {
    this.email = email;
  }

  public String getEmail() {
    return email;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(email);
  }

  public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
    @Override
    public GoogleSignInAccount createFromParcel(Parcel source) {
      return new GoogleSignInAccount(source.readString());
    }

    @Override
    public GoogleSignInAccount[] newArray(int size) {
      return new GoogleSignInAccount[size];
    }
  };
}
