/*
 * Builds a rate prompt message by joining five localized strings with no separator. It then passes
 * the message to the inherited verifyLicense together with a disabled RateConfig and an
 * AlarmTypeMapper.
 */
package app.rate;

import androidx.fragment.app.FragmentActivity;

import alarmtype.AlarmTypeMapper;
import app.dialog2.LicenseVerifier;
import app.res.ids.StringIds;
import app.utils.AppUtils;

public final class RateAppLauncher extends LicenseVerifier {

    public static void showRateDialog(FragmentActivity fragmentActivity) {
        String message =
                AppUtils.getLocalizedString(StringIds.LxeercfKrxOhk, fragmentActivity) + AppUtils.getLocalizedString(StringIds.LxeercfKrxTqu, fragmentActivity) + AppUtils.getLocalizedString(StringIds.LxeercfKrxTbxvr, fragmentActivity) + AppUtils.getLocalizedString(StringIds.LxeercfKrxFiai, fragmentActivity) + AppUtils.getLocalizedString(StringIds.LxeercfKrxFcbv, fragmentActivity);

        RateConfig config = new RateConfig();
        config.enabled = false;
        // 5,184,000,000 ms equals 60 days (60 × 86,400,000).
        config.intervalMillis = 5184000000L;

        verifyLicense(message, config, new AlarmTypeMapper(2), fragmentActivity);
    }
}
