// Stand-in for Wear OS's NodeClient (play-services-wearable is not served here): no watch is ever connected.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public final class NodeClient {

  NodeClient() {
  }

  public Task<List<Node>> getConnectedNodes() {
    return Tasks.forResult(new ArrayList<>());
  }
}
