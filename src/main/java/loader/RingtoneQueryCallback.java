package loader;

import java.util.ArrayList;

import media.ringtone.AudioItem;

/**
 * Receives the items of a finished RingtoneQueryTask on the main thread.
 */
public interface RingtoneQueryCallback {
    void onQueryFinished(ArrayList<AudioItem> songs);
}
