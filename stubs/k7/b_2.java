// Stand-in for the Play licensing client's PreferenceObfuscator (the licensing client library, not
// served): this stand-in stores nothing, so stored values are read as they are.
package k7;

import android.content.SharedPreferences;

public class b_2 {
    private final SharedPreferences preferences;

    public b_2(SharedPreferences preferences, a_2 obfuscator) {
        this.preferences = preferences;
    }

    public String a(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
