/*
 * Backend response holding a status and the number of milliseconds to wait before the next
 * request. Equality accepts any BackendResponse and compares it through the getters, and hashing
 * folds the long wait into the int hash.
 */
package transport.backend;

public final class BackendResponseValue extends BackendResponse {

    public final BackendResponse.ResponseStatus status;

    public final long nextRequestWaitMillis;

    public BackendResponseValue(BackendResponse.ResponseStatus responseStatus, long j) {
        this.status = responseStatus;
        this.nextRequestWaitMillis = j;
    }

    @Override
    public final long getNextRequestWaitMillis() {
        return this.nextRequestWaitMillis;
    }

    @Override
    public final BackendResponse.ResponseStatus getStatus() {
        return this.status;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Compares against the abstract type, so another subclass with equal getter values counts
        // as equal.
        if (obj instanceof BackendResponse) {
            BackendResponse backendResponse = (BackendResponse) obj;
            if (this.status.equals(backendResponse.getStatus()) && this.nextRequestWaitMillis == backendResponse.getNextRequestWaitMillis()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = (this.status.hashCode() ^ 1000003) * 1000003;
        long j = this.nextRequestWaitMillis;
        // XORs the two halves of the long; for 0x100000001 both halves are 1 and cancel, so that
        // wait adds nothing to the hash.
        return (int) (hashCode ^ ((j >>> 32) ^ j));
    }

    @Override
    public final String toString() {
        // Prints BackendResponse rather than this class's name.
        return "BackendResponse{status=" + this.status + ", nextRequestWaitMillis=" + this.nextRequestWaitMillis + "}";
    }
}
