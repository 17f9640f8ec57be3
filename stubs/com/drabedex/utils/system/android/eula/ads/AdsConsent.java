// Stand-in for the ads consent library's AdsConsent (ads SDK and Google UMP consent are not rebuilt here): the texts and the
// continue action that AdsConsentFragment asks of the configured consent class. Nothing in the app names one yet.
package com.drabedex.utils.system.android.eula.ads;

import android.content.Context;

public interface AdsConsent {
    String getTitle(Context context);

    String getMessage(Context context);

    String getPrivacyPolicyHtml(Context context);

    String getContinueButtonText(Context context);

    String getBuyProButtonText(Context context);

    /** Goes on with ads; the callback is the consent screen's own. */
    void continueWithAds(Object callback);
}
