/*
 * Resolves and caches the app's ads-consent configuration: getConfig reads a class name from the
 * application's manifest meta-data, creates that class reflectively on first use and returns the
 * cached instance after that.
 */
package consent.config;

import android.content.Context;
import android.text.TextUtils;

import com.drabedex.utils.system.android.eula.ads.AdsConsent;

import java.util.HashMap;

public final class AdsConsentConfigLoader {
    /**
     * Only AdsConsent.class is used as a key, so the map holds at most one instance.
     */
    public static final HashMap<Class, AdsConsentConfig> configCache = new HashMap<Class, AdsConsentConfig>();

    public static AdsConsentConfig getConfig(Context context) {
        AdsConsentConfig adsConsentConfig = configCache.get(AdsConsent.class);
        if (adsConsentConfig == null) {
            // The implementing class is named by a manifest meta-data entry keyed by the AdsConsent class name.
            try {
                String name = AdsConsent.class.getName();
                // Flag 128 is PackageManager.GET_META_DATA; without it the metaData bundle is not
                // filled in.
                String string = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString(name);
                if (TextUtils.isEmpty(string)) {
                    // This hint is caught by the handler below and becomes the cause of the
                    // wrapping exception.
                    throw new RuntimeException("Add <meta-data android:name=\"" + name + "\" android:value=\"...\" /> to AndroidManifest.xml");
                }
                // newInstance needs an accessible no-argument constructor, and the cast fails
                // unless the named class implements AdsConsentConfig; both failures are wrapped
                // below.
                adsConsentConfig = (AdsConsentConfig) (Class.forName(string)).newInstance();
                configCache.put(AdsConsent.class, adsConsentConfig);
                return adsConsentConfig;
            } catch (Exception e) {
                throw new RuntimeException("Can't get config", e);
            }
        }
        return adsConsentConfig;
    }
}
