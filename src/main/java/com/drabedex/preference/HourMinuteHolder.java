package com.drabedex.preference;

/**
 * The alarm time row, either TimePreferenceV2 (Material picker) or v3.TimePreference (wheel picker).
 */
public interface HourMinuteHolder {
    int getHour();

    int getMinutes();

    void setHour(int hour);

    void setMinutes(int minutes);

    void showTimePicker();

    void showDialog();

    String getKey();
}
