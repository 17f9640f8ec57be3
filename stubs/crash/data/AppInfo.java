// Stand-in for Firebase Crashlytics' app and device data (not served here): what its settings
// request and crash reports send about the app.
package crash.data;

public final class AppInfo {
    public String googleAppId;
    public String deviceModel;
    public String osBuildVersion;
    public String osDisplayVersion;
    public String buildVersion;
    public String displayVersion;
    public int source;
    public String instanceId;
    public Installations installations;

    /** The installation ids, looked up on demand. */
    public static final class Installations {
        public InstallIds data;

        public InstallIds getData() {
            return data;
        }
    }

    public static final class InstallIds {
        public String id;
    }
}
