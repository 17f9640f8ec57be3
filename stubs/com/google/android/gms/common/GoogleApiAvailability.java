// Stand-in for Play services base's GoogleApiAvailability (play-services-base is not served here).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/** The availability check is the served GoogleApiAvailabilityLight's; the error dialog is a plain one. */
public class GoogleApiAvailability extends GoogleApiAvailabilityLight {

  private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

  public static GoogleApiAvailability getInstance() {
    return INSTANCE;
  }

  public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode,
      DialogInterface.OnCancelListener cancelListener) {
    return new AlertDialog.Builder(activity)
        .setMessage(getErrorString(errorCode))
        .setPositiveButton(android.R.string.ok, null)
        .setOnCancelListener(cancelListener)
        .create();
  }
}
