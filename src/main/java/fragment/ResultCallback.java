/*
 * Interface extending Listener, with two type parameters and no members of its own.
 */
package fragment;

import listeners.Listener;

public interface ResultCallback<Param, Result> extends Listener {
}
