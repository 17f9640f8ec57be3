// Stand-in for the Firebase measurement SDK's consent types (not served here): the purposes a
// consent setting is kept for, in the order the consent string lists them.
package consent;

public enum Purpose {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION
}
