/*
 * Configuration screen for an app widget: it reads the widget id from the intent, finishes at once
 * when the id is missing or invalid, and otherwise records the id in device-protected preferences.
 * The id goes into one of two stored id lists chosen by getWidgetType, and the widget's type is
 * saved under a per-widget key. RESULT_OK with the id is set at once, so any later finish counts
 * as configured. A background ListPreference writes to the same preferences under a per-widget
 * key.
 */
package com.drabedex.alarmclock;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.datastore.preferences.protobuf.o1_2;

import app.res.ids.LayoutIds;
import app.res.ids.ResourceAttrIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.utils.AppUtils;

import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.preference.v3.ListPreference;

import widgets.WidgetSettings;

public class WidgetConfigActivity extends AppCompatActivity {

  public static final int DEFAULT_WIDGET_TYPE;

  static {
    DEFAULT_WIDGET_TYPE = 0;
  }

  /**
   * Returns 0 here and is not final: types 0 and 1 use the key_widgetIDs3 list, any other type the
   * key_widgetIDs4 list.
   */
  public int getWidgetType() {
    return 0;
  }

  /**
   * Holds the id read in onCreate; every per-widget preference key is built from it.
   */
  public int widgetId = 0;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.widget_config_activity);

    Intent intent = getIntent();
    // Without an intent or extras the screen finishes with the default canceled result.
    if (intent == null) {
      finish();
      return;
    }

    Bundle extras = intent.getExtras();
    if (extras == null) {
      finish();
      return;
    }

    // A missing id reads as INVALID_APPWIDGET_ID and takes the finish branch; the inset setup
    // below still runs.
    widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
      finish();
    } else {
      // Adds the widget id to the stored id list of its widget kind unless it is already there
      if (getWidgetType() != 0 && getWidgetType() != 1) {
        final AlarmClockApplication r = AlarmClockApplication.instance;
        // Device-protected storage can be read before the user first unlocks the device after
        // boot.
        final SharedPreferences dpPrefs = createDeviceProtectedStorageContext()
            .getSharedPreferences("cac_dp_pref", 0);

        String profileKey = "key_widgetIDs4";
        boolean haveWidgetsIds = dpPrefs
            .contains(profileKey);
        // With a stored list, the array from o1_2.c is searched for widgetId; only when it is
        // absent is the string replaced by o1_2.a's result, and the string is written back in both
        // cases.
        if (haveWidgetsIds) {
          String stringWidgetsIds = dpPrefs.getString(profileKey, "");
          boolean isRowPut = false;
          int[] arrayWidgetIds = o1_2.c(stringWidgetsIds);
          if (arrayWidgetIds != null && arrayWidgetIds.length != 0) {
            for (int i = 0; i < arrayWidgetIds.length; i++) {
              if (arrayWidgetIds[i] == widgetId) {
                isRowPut = true;
                break;
              }
            }
          }

          if (!isRowPut) {
            stringWidgetsIds = o1_2.a(widgetId, stringWidgetsIds);
          }
          dpPrefs.edit().putString(profileKey, stringWidgetsIds).commit();
        } else {
          // The first id starts the list as its decimal text, e.g. widget 42 stores "42".
          String s = Integer.toString(widgetId);
          dpPrefs.edit().putString(profileKey, s).commit();
        }
      } else {
        final AlarmClockApplication r = AlarmClockApplication.instance;
        final SharedPreferences dpPrefs = createDeviceProtectedStorageContext()
            .getSharedPreferences("cac_dp_pref", 0);

        String profileKey = "key_widgetIDs3";
        boolean haveWidgetsIds = dpPrefs
            .contains(profileKey);
        // Same add-if-absent update as above, on the key_widgetIDs3 list.
        if (haveWidgetsIds) {
          String stringWidgetsIds = dpPrefs.getString(profileKey, "");
          boolean isRowPut = false;
          int[] arrayWidgetIds = o1_2.c(stringWidgetsIds);
          if (arrayWidgetIds != null && arrayWidgetIds.length != 0) {
            for (int i = 0; i < arrayWidgetIds.length; i++) {
              if (arrayWidgetIds[i] == widgetId) {
                isRowPut = true;
                break;
              }
            }
          }

          if (!isRowPut) {
            stringWidgetsIds = o1_2.a(widgetId, stringWidgetsIds);
          }
          dpPrefs.edit().putString(profileKey, stringWidgetsIds).commit();
        } else {
          String s = Integer.toString(widgetId);
          dpPrefs.edit().putString(profileKey, s).commit();
        }
      }

      final AlarmClockApplication r = AlarmClockApplication.instance;
      final SharedPreferences dpPrefs = createDeviceProtectedStorageContext()
          .getSharedPreferences("cac_dp_pref", 0);

      // Stores the type per widget, e.g. widget 42 of type 0 writes 0 under key_widgetType_42.
      dpPrefs.edit()
          .putInt(
          "key_widgetType_" + widgetId,
              getWidgetType()).commit();

      Intent resultValue = new Intent();
      resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
      // Setting the result now means leaving by back or by the done button both return RESULT_OK
      // with the id.
      setResult(RESULT_OK, resultValue);

      ListPreference backgroundCfg = findViewById(ViewIds.widget_background_preference);
      // The preference reads and writes the same device-protected file, keyed per widget, e.g.
      // key_widgetBackground_42.
      backgroundCfg.setSharedPreferences(createDeviceProtectedStorageContext()
          .getSharedPreferences("cac_dp_pref", 0));
      backgroundCfg.setKey("key_widgetBackground_" + widgetId);
      backgroundCfg.setTitle(
          AppUtils.getLocalizedString(StringIds.widget_background_title, this));
      int backgroundType = WidgetSettings.getBackgroundType(widgetId, this);

      // Background types 0 and 1 get the widget_background_list arrays; any other type gets the
      // widget_background arrays.
      if (backgroundType == 0 ||
          backgroundType == 1) {

        backgroundCfg.setEntries(
            AppUtils.getLocalizedStringArray(
                ResourceAttrIds.widget_background_list_entries, this));
        backgroundCfg.setEntryValues(
            AppUtils.getLocalizedStringArray(
                ResourceAttrIds.widget_background_list_values, this));
      } else {
        backgroundCfg.setEntries(
            AppUtils.getLocalizedStringArray(
                ResourceAttrIds.widget_background_entries, this));
        backgroundCfg.setEntryValues(
            AppUtils.getLocalizedStringArray(
                ResourceAttrIds.widget_background_values, this));
      }
      backgroundCfg.updateValue("0");

      Button doneBtn = findViewById(ViewIds.done_button);
      doneBtn.setOnClickListener(new android.view.View.OnClickListener() {
        public void onClick(View v) {
          // The result is already set, so done only needs to close the screen.
          finish();
        }
      });
    }
    // On API 30 and later the root is padded by the system bar insets, and the insets are returned
    // unconsumed.
    if (Build.VERSION.SDK_INT >= 30) {
      var wct = findViewById(ViewIds.widget_config_root);
      ViewCompat.setOnApplyWindowInsetsListener(wct, (v, insets) -> {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
      });
    }
  }

  /**
   * The next-alarm service, which refreshes the widgets while it runs, is started whenever this
   * screen closes, whether or not the configuration finished.
   */
  @Override
  public final void onDestroy() {
    super.onDestroy();

    Intent serviceIntent = new Intent(this, AlarmClockApplication.instance.services.serviceClass);
    getApplicationContext().startService(serviceIntent);

    WidgetSettings.release(this);
  }
}
