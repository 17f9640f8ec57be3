/*
 * Builds a Backend from a CreationContext; BackendRegistry instantiates implementations through a
 * no-argument constructor.
 */
package transport.backend;

public interface BackendFactory {
    Backend create(CreationContext creationContext);
}
