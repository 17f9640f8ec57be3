package com.drabedex.alarmclock.fragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

public final class PermissionCallback implements data.ResultCallback, com.google.gson.internal.ObjectConstructor {
    public final Object target;

    public PermissionCallback(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onResult(Object obj) {
        AlarmsListFragment alarmsListFragment = (AlarmsListFragment) this.target;
        // A dialog is shown only when the result is false; true does nothing.
        if (!((Boolean) obj).booleanValue()) {
            app.dialogs.SimpleMessageDialog newInstance = app.dialogs.SimpleMessageDialog.newInstance(app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.lm_pibnkfreit_rxjqneNyukshyuzzbxb, alarmsListFragment.y()), app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.lm_sidukafo_tfgsoxeaxsppf_ehlf_Ayx33, alarmsListFragment.y()));
            newInstance.positiveText = app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.cx_button_grant, alarmsListFragment.y());
            newInstance.w0(alarmsListFragment.y().M(), "bj");
        }
    }

    @Override
    public final Object construct() {
        Type type = (Type) this.target;
        // Only a parameterized type whose first argument is a Class yields an empty EnumSet, for
        // example EnumSet<Purpose> gives EnumSet.noneOf(Purpose.class). A raw EnumSet, a wildcard
        // or a type variable throws instead.
        if (type instanceof ParameterizedType) {
            Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (type2 instanceof Class) {
                return EnumSet.noneOf((Class) type2);
            }
            throw new com.google.gson.i_2("Invalid EnumSet type: ".concat(type.toString()));
        }
        throw new com.google.gson.i_2("Invalid EnumSet type: ".concat(type.toString()));
    }
}
