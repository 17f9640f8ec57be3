/*
 * Receives one yes-or-no outcome: true only for the positive result code -1.
 */
package app.dialog;

public interface ResultCallback {

    void onResult(boolean isPositive);
}
