/*
 * Runnable, posted by PromoViewHolder.onEmpty, that binds the holder's current promo as a card on
 * the UI thread.
 */
package app.promo;

public final class ShowPromoRunnable implements Runnable {

    public final PromoViewHolder challengeCursor;

    public ShowPromoRunnable(PromoViewHolder viewHolder) {
        challengeCursor = viewHolder;
    }

    @Override
    public final void run() {
        challengeCursor.bind(challengeCursor.promo, challengeCursor.activity);
    }
}
