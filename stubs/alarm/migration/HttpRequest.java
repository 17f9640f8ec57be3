// Stand-in for Firebase Crashlytics' settings HTTP request (not served here): it only gathers the
// request headers.
package alarm.migration;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpRequest {
    public final Map<String, String> headers = new LinkedHashMap<>();

    public HttpRequest header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
