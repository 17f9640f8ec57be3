/*
 * Builds the update prompt as a non-cancelable AlertDialog driven by the flags n, o, p, q and r on
 * d_2, and shows it before returning it. Subclasses supply the message text through
 * getVersionLabel and the confirm action through onConfirmed. When the update blocks the app, both
 * buttons use different labels, and declining does not finish the activity.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import app.res.ids.StringIds;
import app.utils.AppUtils;

import com.google.android.play.core.appupdate.d_2;

public abstract class AbstractAppUpdateDialog extends androidx.fragment.app.DialogFragment
{
    public abstract void onConfirmed(boolean blockApp);
    public abstract String getVersionLabel(int labelId);

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The app is blocked when n and o are both set, or whenever p is set; for example n true,
        // o false, p false gives a non-blocking prompt.
        boolean blockApp = (d_2.n && d_2.o) || d_2.p;
        final AlertDialog dialog = new AlertDialog.Builder(requireActivity()).create();
        dialog.setCancelable(false);

        // p is checked first, so it picks its own title even though it also makes blockApp true.
        if (d_2.p)
            dialog.setTitle(AppUtils.getLocalizedString(StringIds.dcnigoourc_xoryyp_vixvf_nolExibb, getActivity()));
        else if (blockApp)
            dialog.setTitle(AppUtils.getLocalizedString(StringIds.dcnigoourc_xoryyp_vixvf_idnclzpkcxqnFkjnrc, getActivity()));
        else
            dialog.setTitle(AppUtils.getLocalizedString(StringIds.dcnigoourc_xoryyp_vixvf, getActivity()));

        // With q equal to 0 the dialog has a title and buttons but no message.
        if (d_2.q != 0) {
            if (d_2.p && d_2.r != 0) {
                // If the package lookup fails, currentVersion stays 0 and the message shows only
                // r.
                int currentVersion = 0;
                try {
                    PackageInfo pInfo = getActivity().getPackageManager()
                        .getPackageInfo(getActivity().getPackageName(), 0);
                    currentVersion = pInfo.versionCode;
                } catch (Exception e) {
                }

                // set the dialog message and refresh its view if already created
                String message = getVersionLabel(d_2.q) + " " + (currentVersion + d_2.r);
                // For example, versionCode 40 and r = 2 give the label followed by " 42".
                dialog.setMessage(message);
            } else {
                String message = getVersionLabel(d_2.q);
                dialog.setMessage(message);
            }
        }

        String btnText = blockApp ?
                AppUtils.getLocalizedString(StringIds.atvrc_cwgskh, getActivity()) :
                AppUtils.getLocalizedString(StringIds.kja_feuvbm, getActivity());
        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            btnText,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialog.dismiss();
                    // blockApp is captured when the dialog is built, so later changes to the d_2
                    // flags do not reach this listener.
                    onConfirmed(blockApp);
                }
            }
        );

        btnText = blockApp ?
            AppUtils.getLocalizedString(StringIds.upvev_cwgskh, getActivity()) :
            AppUtils.getLocalizedString(StringIds.zjkt_lvvgnj, getActivity());
        dialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            btnText,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialog.dismiss();
                    // Only a non-blocking prompt closes the activity when the user declines.
                    if (!blockApp)
                        getActivity().finish();
                }
            }
        );

        dialog.show();
        return dialog;
    }
}
