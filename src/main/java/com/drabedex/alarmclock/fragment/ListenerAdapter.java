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

import app.window.insets.r1_2;

public final class ListenerAdapter implements p0.x_2, ViewUtils.OnApplyWindowInsetsListener, ObjectConstructor, q0.k_2 {
    public final int kind;
    public final Object target;

    public ListenerAdapter(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public boolean a(View view) {
        DrawerLayout drawerLayout = (DrawerLayout) this.target;
        if (!DrawerLayout.j(view) || drawerLayout.f(view) == 2) {
            return false;
        }
        drawerLayout.b(view, true);
        return true;
    }

    @Override
    public r1_2 onApplyWindowInsets(View v, r1_2 insets, ViewUtils.RelativePadding initialPadding) {
        View searchBarFrame = ((SearchView) this.target).n;
        boolean isRtl = ViewUtils.isLayoutRtl(searchBarFrame);
        int startPadding = isRtl ? initialPadding.end : initialPadding.start;
        int endPadding = isRtl ? initialPadding.start : initialPadding.end;
        h0.b_2 unionTypes = insets.a.h(647);
        searchBarFrame.setPadding(startPadding + unionTypes.a, initialPadding.top, endPadding + unionTypes.c, initialPadding.bottom);
        return insets;
    }

    @Override
    public r1_2 d(View v, r1_2 insets) {
        switch (this.kind) {
            case 0:
                PreferencesFragment preferencesFragment = (PreferencesFragment) this.target;
                float preferencesInset = insets.a.h(2).d;
                final int preferencesPadding = (int) (preferencesFragment.getResources().getDimension(DimenIds.drabedex_smallMarginSize) + preferencesInset);
                v.setPadding(0, 0, 0, preferencesPadding);
                return r1_2.b_4;
            default:
                NotificationSettingsFragment notificationFragment = (NotificationSettingsFragment) this.target;
                float notificationInset = insets.a.h(2).d;
                final int notificationPadding = (int) (notificationFragment.getResources().getDimension(DimenIds.drabedex_smallMarginSize) + notificationInset);
                v.setPadding(0, 0, 0, notificationPadding);
                return r1_2.b_4;
        }
    }

    @Override
    public Object construct() {
        Constructor constructor = (Constructor) this.target;
        try {
            return constructor.newInstance(null);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke constructor '" + le.a_2.b(constructor) + "' with no args", e);
        } catch (InvocationTargetException e2) {
            throw new RuntimeException("Failed to invoke constructor '" + le.a_2.b(constructor) + "' with no args", e2.getCause());
        } catch (IllegalAccessException e3) {
            le.a_2.a_3 helperInstance = le.a_2.a;
            throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e3);
        }
    }
}
