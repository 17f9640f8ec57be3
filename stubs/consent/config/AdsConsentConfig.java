// Stand-in for the ads consent library's config type: the class named by the AdsConsent manifest meta-data, which
// AdsConsentConfigLoader creates once; it also implements AdsConsent.
package consent.config;

public interface AdsConsentConfig {
}
