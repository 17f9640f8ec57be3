/*
 * One adapter serves two roles around a single untyped owner. As an insets listener it casts the
 * owner to ProPurchaseFragment and sets the bottom padding of its recycler view. As a Tasks
 * Continuation it casts the owner to Callable and returns the result of call(). The role in use
 * decides what the owner must be, and a wrong type throws ClassCastException.
 */
package com.drabedex.alarmclock.fragment;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import billing.OfferVariants;

public final class ListenerAdapter2
        implements OnApplyWindowInsetsListener, Continuation {

    public final Object owner;

    public ListenerAdapter2(Object owner) {
        this.owner = owner;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        ProPurchaseFragment fragment = (ProPurchaseFragment) owner;
        // The bottom inset is applied only for the offer, basic or extended variants; otherwise
        // the padding is reset to zero. Returning CONSUMED stops the insets from being passed on
        // to child views.
        Insets systemBarInsets = windowInsets.getInsets(519);

        if (OfferVariants.isOfferVariant(fragment.requireContext())
                || OfferVariants.isBasicVariant(fragment.requireContext())
                || OfferVariants.isExtendedVariant(fragment.requireContext())) {
            fragment.recyclerView.setPadding(0, 0, 0, systemBarInsets.bottom);
        } else {
            fragment.recyclerView.setPadding(0, 0, 0, 0);
        }
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public Object then(Task task) throws Exception {
        return ((java.util.concurrent.Callable) owner).call();
    }
}
