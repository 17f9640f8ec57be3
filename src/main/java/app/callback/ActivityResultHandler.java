package app.callback;

import android.content.Intent;

/**
 * Interface for receiving {@link android.app.Activity#onActivityResult(int, int, Intent)}
 * results.
 */
public interface ActivityResultHandler {

    /**
     * Returns true if has handled result code
     *
     * @param requestCode request code
     * @param resultCode  result status
     * @param data        result data
     * @return true if has handled result code
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
