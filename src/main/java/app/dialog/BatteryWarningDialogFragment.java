/*
 * Shows a battery warning that cannot be cancelled, built from fragment arguments: an optional
 * message, a don't-show-again checkbox and a settings list view. onCreate reads the arguments, and
 * onCreateDialog inflates the layout, wires the close, quit and checkbox listeners and bumps a
 * times-shown counter in default shared preferences. onResume refreshes the settings list and the
 * button colours each time the user returns. When optimizations must be turned off, the quit
 * button appears and closing depends on the power manager state. That state is tested here for
 * colour and in the close listener for the actual dismissal.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.resources2.LayoutIds;
import app.res.ids.ViewIds;
import app.res.ids.StringIds;

import com.drabedex.view.BatterySettingsListView;
import com.drabedex.view.text.TextViewExtended;
import com.google.android.material.button.MaterialButton;

public class BatteryWarningDialogFragment extends androidx.fragment.app.DialogFragment
{
    /**
     * Text shown above the settings list; an empty or absent value hides the message view.
     */
    public String message;
    /**
     * When true, the don't-show-again checkbox stays hidden even after the first showing.
     */
    public boolean hideDontShowAgain;
    public BatteryWarningViews viewHolder;
    public MaterialButton closeButton;
    public MaterialButton quitButton;
    /**
     * When true, the quit button is shown and closing requires the power check to pass; read from
     * the arguments in onCreate.
     */
    public boolean requireTurnOffOptimizations;

    /**
     * Resolves the theme attribute, then reads the same attribute from the style its resolved data
     * points to. Returns index 0 as a colour, or -1 (opaque white as an ARGB int) when none is
     * found, and recycles the TypedArray first.
     */
    public final int getThemeColor(final int attr) {
        final TypedValue typedValue = new TypedValue();
        this.getActivity().getTheme().resolveAttribute(attr, typedValue, true);
        final TypedArray typedArray = this.getActivity().obtainStyledAttributes(typedValue.data, new int[] { attr });
        final int color = typedArray.getColor(0, -1);
        typedArray.recycle();
        return color;
    }

    /**
     * Returns the stored don't-show-again flag, false when the key was never written;
     * BatteryWarningCheckListener writes it.
     */
    public static boolean shouldSkipWarning(final FragmentActivity fragmentActivity) {
        return "Sony".equalsIgnoreCase(Build.MANUFACTURER) || "Sony".equalsIgnoreCase(Build.BRAND) || "Lge".equalsIgnoreCase(Build.MANUFACTURER) || "Lge".equalsIgnoreCase(Build.BRAND) ? PreferenceManager.getDefaultSharedPreferences(fragmentActivity).getBoolean("cx_batteryOptimizations_dontShowAgain6", false) : PreferenceManager.getDefaultSharedPreferences(fragmentActivity).getBoolean("cx_batteryOptimizations_dontShowAgain6", false);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final BaseBundle m = getArguments();
        if (m != null) {
            this.message = m.getString("cx_batteryOptimizations_message");
            this.hideDontShowAgain = m.getBoolean("cx_batteryOptimizations_hideDontShowAgain6", false);
            this.requireTurnOffOptimizations = m.getBoolean("cx_batteryOptimizations_requireToTurnOffAndroidBatteryOptimizations", false);
        }
        // Back presses and outside touches cannot dismiss, so the close and quit buttons are the
        // only ways out.
        this.setCancelable(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Uses the same test as BatteryWarningOkListener, re-run on each onResume call. The close button
        // only looks active once closing would be accepted.
        if (this.requireTurnOffOptimizations) {
            final Context c = this.getContext();
            int n = 0;
            final PowerManager powerManager = (PowerManager)c.getSystemService("power");
            // Passes when there is no power manager, or when power-save mode is off and the
            // package is exempt from optimizations; with power-save on it fails even if exempt.
            // Reads closeButton and quitButton, so onCreateDialog must have assigned them first.
            if (powerManager == null || !powerManager.isPowerSaveMode() && powerManager.isIgnoringBatteryOptimizations(c.getPackageName())) {
                n = 1;
            }
            if (n != 0) {
                this.closeButton.setTextColor(this.getThemeColor(android.R.attr.colorPrimary));
            }
            else {
                this.closeButton.setTextColor(this.getThemeColor(android.R.attr.textColorPrimary));
            }
            this.quitButton.setTextColor(this.getThemeColor(android.R.attr.textColorSecondary));
        }
        // viewHolder stays null until onCreateDialog has built the views.
        final BatteryWarningViews viewHolder = this.viewHolder;
        if (viewHolder != null) {
            final BatterySettingsListView settingsListView = viewHolder.settingsListView;
            settingsListView.updateOptimizationState();
            settingsListView.updateSaverState();
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        this.setCancelable(false);
        final View inflate = LayoutInflater.from(this.requireContext()).inflate(LayoutIds.drabedex_battery_warning_dialog, null, false);
        (this.closeButton = (MaterialButton)inflate.findViewById(ViewIds.cxBatteryWarning_btnClose)).setOnClickListener(new BatteryWarningOkListener(this));
        (this.quitButton = (MaterialButton)inflate.findViewById(ViewIds.cxBatteryWarning_btnQuit)).setVisibility(this.requireTurnOffOptimizations ? 0 : 8);
        this.quitButton.setOnClickListener(new BatteryWarningQuitListener(this));
        // Number of earlier builds of this dialog; 0 means this is the first showing.
        final int int1 = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getInt("cx_batteryOptimizations_timesShown6", 0);
        final BatteryWarningViews viewHolder = new BatteryWarningViews();
        viewHolder.messageView = inflate.findViewById(ViewIds.cxBatteryWarning_txtMessage);
        viewHolder.checkBox = inflate.findViewById(ViewIds.cxBatteryWarning_chkDontShowaAgain);
        viewHolder.settingsListView = inflate.findViewById(ViewIds.cxBatteryWarning_viewBatterySettings);
        this.viewHolder = viewHolder;
        if (!TextUtils.isEmpty(this.message)) {
            this.viewHolder.messageView.setText(this.message);
            this.viewHolder.messageView.setVisibility(0);
        }
        else {
            this.viewHolder.messageView.setVisibility(8);
        }
        // The checkbox appears only from the second showing on. The first time int1 is 0, so it is
        // hidden and 1 is stored; the next time int1 is 1 and it shows, unless the arguments hide
        // it.
        if (int1 != 0 && !this.hideDontShowAgain) {
            this.viewHolder.checkBox.setText(this.getString(StringIds.cx_batteryWarning_dont_show_again));
            this.viewHolder.checkBox.setVisibility(0);
            // Preset before the listener is attached, so this setChecked does not write the
            // preference back.
            this.viewHolder.checkBox.setChecked(shouldSkipWarning(this.getActivity()));
            this.viewHolder.checkBox.setOnCheckedChangeListener(new BatteryWarningCheckListener(this));
        }
        else {
            this.viewHolder.checkBox.setVisibility(8);
        }
        // Incremented on every onCreateDialog call, so a recreated dialog counts again.
        PreferenceManager.getDefaultSharedPreferences(this.getActivity()).edit().putInt("cx_batteryOptimizations_timesShown6", int1 + 1).apply();
        return new AlertDialog.Builder(this.requireContext()).setView(inflate).create();
    }

    /**
     * Holds the views found in onCreateDialog that onResume and the checkbox setup reach later.
     */
    public final class BatteryWarningViews
    {
        public TextViewExtended messageView;
        public CheckBox checkBox;
        public BatterySettingsListView settingsListView;
    }
}
