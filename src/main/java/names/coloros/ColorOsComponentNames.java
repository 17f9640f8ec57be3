package names.coloros;

/**
 * Activity of the ColorOS security centre that lists the apps allowed to start on their own.
 */
public final class ColorOsComponentNames {
    public static String startupAppListClassName = "com.coloros.safecenter.startupapp.StartupAppListActivity";

    private ColorOsComponentNames() {
    }
}
