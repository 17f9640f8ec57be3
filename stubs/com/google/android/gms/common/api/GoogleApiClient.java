// Stand-in for Play services base's GoogleApiClient (play-services-base is not served here).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/** connect() reports connected at once; the APIs added to it answer on their own (Wearable: no nodes). */
public class GoogleApiClient {
  private final ConnectionCallbacks connectionCallbacks;

  GoogleApiClient(ConnectionCallbacks connectionCallbacks) {
    this.connectionCallbacks = connectionCallbacks;
  }

  public void connect() {
    if (connectionCallbacks != null) {
      connectionCallbacks.onConnected(null);
    }
  }

  public void disconnect() {
  }

  public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
  }

  public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
  }

  public static final class Builder {
    private ConnectionCallbacks connectionCallbacks;

    public Builder(Context context) {
    }

    public Builder addApi(Api<?> api) {
      return this;
    }

    public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
      connectionCallbacks = callbacks;
      return this;
    }

    public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
      return this;
    }

    public GoogleApiClient build() {
      return new GoogleApiClient(connectionCallbacks);
    }
  }
}
