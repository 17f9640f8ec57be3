package campaign;

/**
 * The campaign of a store link: the suffix added after the package id names its source and medium
 * in the Play referrer.
 */
public final class CampaignParams {
    public final String source;
    public final String medium;

    public CampaignParams(String source, String medium) {
        this.source = source;
        this.medium = medium;
    }

    public String buildSuffix() {
        return "&referrer=utm_source%3D" + source + "%26utm_medium%3D" + medium;
    }

    /** The place in the app the link was shown from, sent as the campaign name when set. */
    public String placement;

    public String build() {
        return placement == null ? buildSuffix() : buildSuffix() + "%26utm_campaign%3D" + placement;
    }
}
