/*
 * Serves two roles, chosen by how the object is built. As a window-insets listener it pads a
 * view's bottom edge for a preferences screen when kind is 0, or for a notification settings
 * screen for any other kind. As a Gson ObjectConstructor its target is a reflective constructor,
 * which it calls with no arguments. Each role casts target, so a target of the wrong type fails
 * with ClassCastException.
 */
package com.drabedex.alarmclock.fragment;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.res.ids.DimenIds;
import app.alarm.ui3.NotificationSettingsFragment;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.search.SearchView;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import androidx.core.view.WindowInsetsCompat;

public final class ListenerAdapter implements androidx.core.view.OnApplyWindowInsetsListener, ObjectConstructor {
    public final int kind;
    public final Object target;

    public ListenerAdapter(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        switch (this.kind) {
            case 0:
                PreferencesFragment preferencesFragment = (PreferencesFragment) this.target;
                // Example: a small margin of 16 px and a bottom inset of 48 px give 64 px of
                // bottom padding; the int cast drops fractions, and left, top and right padding
                // are reset to 0.
                float preferencesInset = insets.getInsets(2).bottom;
                final int preferencesPadding = (int) (preferencesFragment.getResources().getDimension(DimenIds.drabedex_smallMarginSize) + preferencesInset);
                v.setPadding(0, 0, 0, preferencesPadding);
                // Returning CONSUMED stops these insets from being passed on to child views.
                return WindowInsetsCompat.CONSUMED;
            default:
                NotificationSettingsFragment notificationFragment = (NotificationSettingsFragment) this.target;
                float notificationInset = insets.getInsets(2).bottom;
                final int notificationPadding = (int) (notificationFragment.getResources().getDimension(DimenIds.drabedex_smallMarginSize) + notificationInset);
                v.setPadding(0, 0, 0, notificationPadding);
                return WindowInsetsCompat.CONSUMED;
        }
    }

    @Override
    public Object construct() {
        Constructor constructor = (Constructor) this.target;
        try {
            // A null varargs array means the constructor is called with no arguments.
            return constructor.newInstance(null);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke constructor '" + com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor) + "' with no args", e);
        } catch (InvocationTargetException e2) {
            // The cause is unwrapped so that the error reported is the exception thrown inside the
            // constructor, not the reflection wrapper.
            throw new RuntimeException("Failed to invoke constructor '" + com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor) + "' with no args", e2.getCause());
        } catch (IllegalAccessException e3) {
            throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e3);
        }
    }
}
