// Stand-in for the Play licensing client's server-managed policy (the licensing client library, not
// served): it never holds a licensed answer.
package i7;

import app.rate.RateConfig;

public class a_2 {
    /** Stored validity, retry and max-retry values the caller loads. */
    public long a, b, c, d, e;
    public int f;
    public k7.b_2 g;
    public RateConfig h;
    public boolean i;

    /** The cached answer for a check at time now: never licensed, as no server ever licensed it. */
    public int a(boolean network, long now) {
        return g7.c_2.NOT_LICENSED;
    }
}
