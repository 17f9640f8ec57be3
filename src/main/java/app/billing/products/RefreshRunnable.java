/*
 * Runs a refresh: kind 0 casts target to BillingProductFragment and refreshes its adapter, and any
 * other kind casts target to Reloadable, so a target of the wrong type throws ClassCastException.
 */
package app.billing.products;

import app.ui.Reloadable;

public final class RefreshRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public RefreshRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((BillingProductFragment)this.target).adapter.refresh();break;
            default:
                ((Reloadable)this.target).refresh();break;
        }
    }

}
