/*
 * Transport backend contract: send turns a request into a response value, and transform maps one
 * event to another.
 */
package transport.backend;

import transport.runtime.EventInternal;

public interface Backend {

    BackendResponseValue send(BackendRequest backendRequest);

    EventInternal transform(EventInternal eventInternal);
}
