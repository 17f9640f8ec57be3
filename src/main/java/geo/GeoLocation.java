package geo;

import java.math.BigDecimal;

/** A place on Earth in degrees: the alarm's location for sunrise and sunset times. */
public final class GeoLocation {
    public final BigDecimal latitude;
    public final BigDecimal longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = BigDecimal.valueOf(latitude);
        this.longitude = BigDecimal.valueOf(longitude);
    }
}
