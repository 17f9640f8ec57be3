// Stand-in for Wear OS's Node (play-services-wearable is not served here): a connected device.
package com.google.android.gms.wearable;

public interface Node {
}
