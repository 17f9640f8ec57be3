// Stand-in for Wear OS's NodeApi (play-services-wearable is not served here): no watch is ever connected.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * getConnectedNodes always gives an empty, successful node list in this stub, unlike Wear OS,
 * which lists the nodes really connected.
 */
public final class NodeApi {

  NodeApi() {
  }

  public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
    return new PendingResult<>(new GetConnectedNodesResult());
  }

  public static final class GetConnectedNodesResult implements Result {
    private final List<Node> nodes = new ArrayList<>();

    public List<Node> getNodes() {
      return nodes;
    }

    @Override
    public Status getStatus() {
      return Status.RESULT_SUCCESS;
    }
  }
}
