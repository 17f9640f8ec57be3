/*
 * Plain holder for an enabled flag and an interval in milliseconds.
 */
package app.rate;

public final class RateConfig {
    public boolean enabled;
    public long intervalMillis;
}
