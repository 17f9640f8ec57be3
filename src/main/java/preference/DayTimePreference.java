/*
 * Lets the user pick two spinner positions and keeps them as one int, first position * 7 + second
 * position, where describe reads the second as a Monday-first day index. onViewCreated must run
 * before onViewShown, which builds the adapters from hourLabels and minuteLabels, so both arrays
 * must be set beforehand, and restores the selections from value. When the dialog closes with
 * save, the spinners are read back, the int is committed under the key, the summary is rebuilt and
 * any change listener is told. setValue can run before any view exists and touches the spinners
 * only once they are found.
 */
package preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import app.res.ids.ResourceAttrIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.utils.AppUtils;
import app.dialog.DialogViewListener;

import com.drabedex.preference.v3.DialogPreference;

import time.WeekdaySet;

public final class DayTimePreference extends DialogPreference implements DialogViewListener {

    public String[] hourLabels;

    public String[] minuteLabels;

    public int value;

    public AppCompatSpinner hourSpinner;

    public AppCompatSpinner minuteSpinner;

    public ArrayAdapter<String> hourAdapter;

    public ArrayAdapter<String> minuteAdapter;

    /**
     * Day indexes 0, 1, 3, 4 and 5 take their label from the first localized array, 2 and 6 from
     * the second, both indexed by hour; the day name comes from the Monday-first long names. For
     * value 17, callers pass hour 2 and day 3, giving the label at index 2, the fourth day name
     * and the trailing localized string, joined by spaces. An hour past the end of the array
     * throws.
     */
    public static String describe(int hour, int dayOfWeek, Context context) {
        String str;
        if (dayOfWeek == 0 || dayOfWeek == 1 || dayOfWeek == 3 || dayOfWeek == 4 || dayOfWeek == 5) {
            str = AppUtils.getLocalizedStringArray(ResourceAttrIds.lpe_aofmImMitkuMjag, context)[hour];
        } else {
            str = AppUtils.getLocalizedStringArray(ResourceAttrIds.lpe_aofmImMitkuFnbcli, context)[hour];
        }
        return str + " " + WeekdaySet.getLongWeekdayNames(false)[dayOfWeek] + " " + AppUtils.getLocalizedString(StringIds.lpe_aofmImMitku_rcMordi, context);
    }

    @Override
    public final void onDialogClosed(boolean save) {
        if (save) {
            int value = getValue();
            this.value = value;
            // commit writes synchronously, so the stored int is in place before the listener below
            // is called.
            this.sharedPreferences.edit().putInt(this.key, value).commit();
            setSummary(describe(this.value / 7, this.value % 7, getContext()));
            // The listener is called directly after the write; when none is set, nobody is
            // notified.
            SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener = this.changeListener;
            if (onSharedPreferenceChangeListener != null) {
                onSharedPreferenceChangeListener.onSharedPreferenceChanged(this.sharedPreferences, this.key);
            }
        }
    }

    // The two selections are stored as one number: first spinner position * 7 + day of week.
    public int getValue() {
        // First position 5 with day 2 gives 37, which setValue and describe split back into 37 / 7
        // = 5 and 37 % 7 = 2; the second position must stay within 0 to 6 for that split to give
        // back the same pair.
        return (this.hourSpinner.getSelectedItemPosition() * 7) + this.minuteSpinner.getSelectedItemPosition();
    }

    @Override
    public final void onViewCreated(View view) {
        // Only looks the spinners up; adapters and selections are applied later in onViewShown.
        this.hourSpinner = (AppCompatSpinner) view.findViewById(ViewIds.lm_pvogDnxOzWvruIcMordi_foehtveWntm);
        this.minuteSpinner = (AppCompatSpinner) view.findViewById(ViewIds.lm_pvogDnxOzWvruIcMordi_foehtveDjn);
    }

    /**
     * The spinners are null until onViewCreated has run, so before that only the stored value and
     * the summary change; onViewShown later applies value to the spinners.
     */
    public void setValue(int value) {
        this.value = value;
        int i = value / 7;
        AppCompatSpinner appCompatSpinner = this.hourSpinner;
        if (appCompatSpinner != null) {
            appCompatSpinner.setSelection(i);
        }
        int i2 = value % 7;
        AppCompatSpinner appCompatSpinner2 = this.minuteSpinner;
        if (appCompatSpinner2 != null) {
            appCompatSpinner2.setSelection(i2);
        }
        setSummary(describe(this.value / 7, this.value % 7, getContext()));
    }

    @Override
    public final void onViewShown(View view) {
        // New adapters are built each time the dialog is shown, and each selection is set after
        // its adapter is attached, so it indexes the fresh item list.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, this.hourLabels);
        this.hourAdapter = arrayAdapter;
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.hourSpinner.setAdapter(this.hourAdapter);
        this.hourSpinner.setSelection(this.value / 7);
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, this.minuteLabels);
        this.minuteAdapter = arrayAdapter2;
        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.minuteSpinner.setAdapter(this.minuteAdapter);
        this.minuteSpinner.setSelection(this.value % 7);
    }

    public DayTimePreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
