/*
 * Hooks for the custom content view: called once after it is built, then on each show.
 */
package app.dialog;

import android.view.View;

public interface DialogViewListener {

    void onViewCreated(View view);

    void onViewShown(View view);
}
