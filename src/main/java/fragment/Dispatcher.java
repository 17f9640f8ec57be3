/*
 * Accepts a Request through its single dispatch method.
 */
package fragment;

import requests.Request;

public interface Dispatcher<Param, Result> {
    void dispatch(Request request);
}
