/*
 * Turns back-key releases on the fragment's root view into calls to the fragment's onBackPressed2.
 */
package consent.ui;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {
    public final AdsConsentFragment fragment;

    public BackKeyListener(AdsConsentFragment adsConsentFragment) {
        this.fragment = adsConsentFragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. Acting only on ACTION_UP handles each press once, and
        // returning false leaves other keys unconsumed.
        if (i != 4 || keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        return this.fragment.onBackPressed2();
    }
}
