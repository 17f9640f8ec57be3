// Stand-in for Play services base's PendingResult (play-services-base is not served here): holds a result already known.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
  private final R result;

  public PendingResult(R result) {
    this.result = result;
  }

  public R await() {
    return result;
  }
}
