package app.startup;

/**
 * Holds the resource id of the string that StartupInitializer compares with metadata values.
 */
public final class StartupResourceIds
{
	// String resource id of the value that marks startup components in the metadata
	public static int androidx_startup = 2131951672;
}
