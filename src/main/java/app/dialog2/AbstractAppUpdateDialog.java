package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.c_2;

import app.res.ids.StringIds;
import app.utils.AppUtils;

import com.google.android.play.core.appupdate.d_2;

public abstract class AbstractAppUpdateDialog extends androidx.fragment.app.e_2
{
    public abstract void onConfirmed(boolean blockApp);
    public abstract String getVersionLabel(int labelId);

    @Override
    public final Dialog u0(Bundle savedInstanceState)
    {
        boolean blockApp = (d_2.n && d_2.o) || d_2.p;
        final c_2 dialog = new ia.b_2(y()).a();
        final AlertController alertController = dialog.n;
        dialog.setCancelable(false);

        if (d_2.p)
            dialog.setTitle(AppUtils.getLocalizedString(StringIds.dcnigoourc_xoryyp_vixvf_nolExibb, y()));
        else if (blockApp)
            dialog.setTitle(AppUtils.getLocalizedString(StringIds.dcnigoourc_xoryyp_vixvf_idnclzpkcxqnFkjnrc, y()));
        else
            dialog.setTitle(AppUtils.getLocalizedString(StringIds.dcnigoourc_xoryyp_vixvf, y()));

        if (d_2.q != 0) {
            if (d_2.p && d_2.r != 0) {
                int currentVersion = 0;
                try {
                    PackageInfo pInfo = y().getPackageManager()
                        .getPackageInfo(y().getPackageName(), 0);
                    currentVersion = pInfo.versionCode;
                } catch (Exception e) {
                }

                // set the dialog message and refresh its view if already created
                String message = getVersionLabel(d_2.q) + " " + (currentVersion + d_2.r);
                alertController.e = message;
                TextView messageView = alertController.v;
                if (messageView != null) {
                    messageView.setText(message);
                }
            } else {
                String message = getVersionLabel(d_2.q);
                alertController.e = message;
                TextView messageView = alertController.v;
                if (messageView != null) {
                    messageView.setText(message);
                }
            }
        }

        String btnText = blockApp ?
                AppUtils.getLocalizedString(StringIds.atvrc_cwgskh, y()) :
                AppUtils.getLocalizedString(StringIds.kja_feuvbm, y());
        alertController.c(
            DialogInterface.BUTTON_POSITIVE,
            btnText,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialog.dismiss();
                    onConfirmed(blockApp);
                }
            }
        );

        btnText = blockApp ?
            AppUtils.getLocalizedString(StringIds.upvev_cwgskh, y()) :
            AppUtils.getLocalizedString(StringIds.zjkt_lvvgnj, y());
        alertController.c(
            DialogInterface.BUTTON_NEGATIVE,
            btnText,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialog.dismiss();
                    if (!blockApp)
                        y().finish();
                }
            }
        );

        dialog.show();
        return dialog;
    }
}
