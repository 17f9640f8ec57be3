package u4;

import java.io.File;

/**
 * Hears when FileDownloader has an image file ready, or that there is none.
 */
public interface ImageCallback {
    /** Called on the download thread with the saved file. */
    void onImageDownloaded(File file);

    /** Called when the image could not be fetched; by default the same as having no file. */
    default void onEmpty() {
        onImageDownloaded(null);
    }
}
