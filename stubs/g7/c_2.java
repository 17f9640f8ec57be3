// Stand-in for the Play licensing client's LicenseValidator (the licensing client library, not
// served): one pending check and the app's callback that gets its answer.
package g7;

import alarmtype.AlarmTypeMapper;

public class c_2 {

    /** The licensing client's response code for an unlicensed copy (Policy.NOT_LICENSED). */
    public static final int NOT_LICENSED = 0x0231;

    public final AlarmTypeMapper c;

    public c_2(i7.a_2 policy, e7.a_2 deviceLimiter, AlarmTypeMapper callback, int nonce,
            String packageName, String versionCode, d_2 options) {
        c = callback;
    }
}
