/*
 * Callbacks that a consent screen sends to its hosting activity.
 */
package consent.ui;

public interface ConsentHost {
    boolean onBackPressed2();

    void onNonPersonalizedChosen();

    void onConsentComplete();
}
