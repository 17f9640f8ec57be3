/*
 * Holds the events for one backend send plus an extras byte array. Equality and hashing use the
 * list's equals and the array contents.
 */
package transport.backend;

import java.util.ArrayList;
import java.util.Arrays;

public final class BackendRequest {

    public final ArrayList events;

    public final byte[] extras;

    public BackendRequest() {
        // throw null raises a NullPointerException, so instances come only from the two-argument
        // constructor.
        throw null;
    }

    public BackendRequest(ArrayList events, byte[] extras) {
        this.events = events;
        this.extras = extras;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BackendRequest) {
            BackendRequest backendRequest = (BackendRequest) o;
            if (this.events.equals(backendRequest.events)) {
                byte[] bArr = this.extras;
                boolean sameType = backendRequest instanceof BackendRequest;
                byte[] bArr2 = backendRequest.extras;
                // Arrays.equals compares contents and treats two null arrays as equal.
                if (Arrays.equals(bArr, bArr2)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes both hashes with the constant 1000003; null extras hash to 0 through
        // Arrays.hashCode.
        return ((this.events.hashCode() ^ 1000003) * 1000003) ^ Arrays.hashCode(this.extras);
    }

    @Override
    public final String toString() {
        return "BackendRequest{events=" + this.events + ", extras=" + Arrays.toString(this.extras) + "}";
    }
}
