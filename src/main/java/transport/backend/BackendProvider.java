/*
 * Looks up a Backend by name; BackendRegistry returns null when no backend is registered under
 * that name.
 */
package transport.backend;

public interface BackendProvider {
    Backend getBackend(String str);
}
