package com.drabedex.alarmclock.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.drabedex.preference.Preference;

import java.util.Locale;

public final class NotificationSettingsHandler implements com.drabedex.preference.ToggleInterceptor {
    public static NotificationSettingsHandler instance;
    public Object delegate;

    public NotificationSettingsHandler() {
    }

    public NotificationSettingsHandler(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * The delegate is chosen once, on the first call, from the default locale. A later locale
     * change keeps the first choice. A missing or empty language counts as "en", which takes the
     * default branch.
     */
    public static NotificationSettingsHandler getInstance() {
        if (instance == null) {
            NotificationSettingsHandler handler = new NotificationSettingsHandler();
            String lang = "en";
            Locale locale = Locale.getDefault();
            if (locale != null && !TextUtils.isEmpty(locale.getLanguage())) {
                lang = locale.getLanguage();
            }
            if ("pl".equals(lang)) {
                handler.delegate = new app.alarm.text.VariantOneFormatter(0);
            } else if ("ru".equals(lang)) {
                handler.delegate = new app.alarm.text.VariantTwoFormatter(0);
            } else if ("uk".equals(lang)) {
                handler.delegate = new app.alarm.text.VariantThreeFormatter(0);
            } else {
                handler.delegate = new app.alarm.text.DisablerType(0);
            }
            instance = handler;
        }
        return instance;
    }

    /** As a click interceptor the delegate is the PreferencesFragment. */
    @Override
    public boolean intercept(Preference preference) {
        PreferencesFragment fragment = (PreferencesFragment) delegate;
        Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        // When no activity handles the settings intent, a long toast shows instead (1 is
        // Toast.LENGTH_LONG). The click counts as handled either way.
        try {
            fragment.requireContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.requireContext(), app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.cx_batteryWarning_Failed, fragment.requireContext()), 1).show();
        }
        return true;
    }
}
