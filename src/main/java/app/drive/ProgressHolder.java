/*
 * Bundles the shared state, preference and activity for one download chain and shows its dialog.
 * showProgressDialog builds an indeterminate dialog on the preference's context and stores it in
 * the shared state, where DownloadResultTask and DownloadErrorTask find it to dismiss. Each call
 * replaces the stored dialog.
 */
package app.drive;

import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

import com.drabedex.preference.v3.YesNoPreference;

import app.clock.ClockFactory;
import app.res.ids.StringIds;
import app.utils.AppUtils;

public final class ProgressHolder {
    public final FragmentActivity activity;
    public final YesNoPreference  preference;
    public final ClockFactory   state;

    public ProgressHolder(ClockFactory state, YesNoPreference preference, FragmentActivity activity) {
        this.state = state;
        this.preference = preference;
        this.activity = activity;
    }

    public final void showProgressDialog() {
        ProgressDialog dialog = new ProgressDialog((preference).getContext());
        state.progressDialog = dialog;
        ((ProgressDialog) state.progressDialog).setMessage(AppUtils.getLocalizedString(StringIds.CdpnimukafTiGfbqutDrmff, (preference).getContext()));
        ((ProgressDialog) state.progressDialog).setIndeterminate(true);
        ((ProgressDialog) state.progressDialog).show();
    }
}
