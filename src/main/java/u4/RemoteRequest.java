package u4;

/**
 * A file to fetch: its URL and, for downloads shown to the user, the progress text.
 */
public class RemoteRequest {
    public final String url;
    /** Text of the progress dialog while the file downloads. */
    public String message;
    /** Whether a progress dialog is shown while the file downloads. */
    public boolean showProgress;

    public RemoteRequest(String url) {
        this.url = url;
    }
}
