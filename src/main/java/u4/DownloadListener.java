package u4;

/**
 * Receives the text a download task fetched, or hears that the fetch failed.
 */
public interface DownloadListener {
    void onResult(String result);

    void onError();
}
