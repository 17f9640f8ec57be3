/*
 * Gives the preference package the app's R styleable arrays and attribute indexes under one class.
 * Each field holds the value R holds, so each int index is a position within the int[] array that
 * shares its prefix.
 */
package com.drabedex.preference;

import com.drabedex.alarmclock.pro.R;

/**
 * Styleable arrays and attribute indexes, as the aapt-generated R gives them.
 */
public final class StyleableRes {
    /**
     * The array field refers to the same int[] object as R, so writing into it would change it for
     * every reader; the next two indexes are valid only against this array.
     */
    public static final int[] ListPreference = R.styleable.ListPreference;
    public static final int ListPreference_entries = R.styleable.ListPreference_entries;
    public static final int ListPreference_entryValues = R.styleable.ListPreference_entryValues;
    /**
     * The key index sits in this array together with the two cx title and summary indexes.
     */
    public static final int[] Preference = R.styleable.Preference;
    public static final int Preference_cxPreferenceSummary = R.styleable.Preference_cxPreferenceSummary;
    public static final int Preference_cxPreferenceTitle = R.styleable.Preference_cxPreferenceTitle;
    public static final int Preference_key = R.styleable.Preference_key;
    /**
     * The six SeekBar indexes below point into this array, not into Preference's.
     */
    public static final int[] SeekBar = R.styleable.SeekBar;
    public static final int SeekBar_maxValue = R.styleable.SeekBar_maxValue;
    public static final int SeekBar_multipleValuesSummary = R.styleable.SeekBar_multipleValuesSummary;
    public static final int SeekBar_singleValueSummary = R.styleable.SeekBar_singleValueSummary;
    public static final int SeekBar_summaries = R.styleable.SeekBar_summaries;
    public static final int SeekBar_values = R.styleable.SeekBar_values;
    public static final int SeekBar_valuesSummary = R.styleable.SeekBar_valuesSummary;
    public static final int[] SwitchPreference = R.styleable.SwitchPreference;
    public static final int SwitchPreference_cxSwitchSummaryOff = R.styleable.SwitchPreference_cxSwitchSummaryOff;
    public static final int SwitchPreference_cxSwitchSummaryOn = R.styleable.SwitchPreference_cxSwitchSummaryOn;
    public static final int[] TogglePreference = R.styleable.TogglePreference;
    public static final int TogglePreference_cxToggleSummaryOff = R.styleable.TogglePreference_cxToggleSummaryOff;
    public static final int TogglePreference_cxToggleSummaryOn = R.styleable.TogglePreference_cxToggleSummaryOn;

    /**
     * Private, so the class is only a holder of static fields.
     */
    private StyleableRes() {
    }
}
