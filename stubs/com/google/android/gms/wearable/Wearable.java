// Stand-in for Wear OS's Wearable entry point (play-services-wearable is not served here): no watch is ever connected.
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class Wearable {
  public static final Api<Object> API = new Api<>();
  public static final NodeApi NodeApi = new NodeApi();

  public static NodeClient getNodeClient(Context context) {
    return new NodeClient();
  }
}
