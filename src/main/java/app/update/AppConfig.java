package app.update;

/**
 * Marks the object that holds the app's configuration (AppServices).
 */
public interface AppConfig {
}
