package com.drabedex.view.util;

import android.view.View;
import android.view.ViewParent;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** Finds the view with this id in the view or, failing that, in each parent up the tree. */
    public static View findView(View view, int id) {
        View found = view.findViewById(id);
        ViewParent parent = view.getParent();
        while (found == null && parent instanceof View) {
            found = ((View) parent).findViewById(id);
            parent = parent.getParent();
        }
        return found;
    }
}
