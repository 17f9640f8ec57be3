/*
 * Shows a full-screen dialog with one day's alarms drawn on a schedule view, inside a scroll view,
 * with a close button floating at the bottom. onCreate reads the alarm list and the day's start
 * time from the arguments under "arg_alarms" and "arg_date", and onCreateView hands both to the
 * schedule view. onCreateDialog and onStart both stretch the dialog window to fill the screen.
 * Without arguments, alarms stays null and date stays 0.
 */
package app.alarm.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import app.res.ids.StringIds;
import app.utils.AppUtils;
import calendar.grid.ThemeColors;
import com.drabedex.alarmclock.control.DayScheduleView;
import color.ColorUtils;

public class AlarmDateDialogFragment extends DialogFragment {
    /**
     * Raw list read from the arguments in onCreate; null if no arguments were given.
     */
    public ArrayList alarms;
    public long date;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Dialog_NoActionBar);
        Bundle arguments = getArguments();
        if (arguments != null) {
            alarms = arguments.getParcelableArrayList("arg_alarms");
            // getLong returns 0 when the key is absent.
            date = arguments.getLong("arg_date");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Context context = requireContext();

        FrameLayout rootLayout = new FrameLayout(context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        rootLayout.setBackgroundColor(ColorUtils.resolveColor(android.R.attr.windowBackground, context));

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

        DayScheduleView dayScheduleView = new DayScheduleView(context);
        // These pixel defaults are overwritten just below by density-scaled values; for example at
        // density 2.0 the hour height becomes 120 px, the label width 120 px and the offset 60 px.
        dayScheduleView.alarms = new ArrayList<>();
        dayScheduleView.hourHeight = 100.0f;
        dayScheduleView.timeLabelWidth = 150.0f;
        dayScheduleView.scrollOffset = 50.0f;
        dayScheduleView.colors = new ThemeColors(context);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        dayScheduleView.paint = new Paint(1);

        dayScheduleView.hourHeight = context.getResources().getDisplayMetrics().density * 60;
        dayScheduleView.timeLabelWidth = context.getResources().getDisplayMetrics().density * 60;
        dayScheduleView.scrollOffset = context.getResources().getDisplayMetrics().density * 30;
        // Full width but wrapped height, so the view can grow taller than the screen and the
        // scroll view can scroll it.
        dayScheduleView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

        ArrayList alarmList = this.alarms;
        long dateMillis = this.date;
        dayScheduleView.alarms = alarmList;
        dayScheduleView.dayStart = dateMillis;
        // Redraws the view with the new alarms and day start.
        dayScheduleView.invalidate();

        scrollView.addView(dayScheduleView);
        rootLayout.addView(scrollView);

        Button closeButton = new Button(context);
        closeButton.setText(AppUtils.getLocalizedString(StringIds.closeButtonText, getContext()));

        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(-2, -2);
        // 81 is Gravity.BOTTOM (80) combined with Gravity.CENTER_HORIZONTAL (1).
        buttonParams.gravity = 81;
        // 16 dp on each side; at density 2.0 that is 32 px.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 16);
        buttonParams.setMargins(padding, padding, padding, padding);

        closeButton.setLayoutParams(buttonParams);
        closeButton.setOnClickListener(v -> dismiss());

        rootLayout.addView(closeButton);

        return rootLayout;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The match-parent size is set here and set again in onStart, which runs each time the
        // fragment starts.
        Dialog dialog = super.onCreateDialog(bundle);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(-1, -1);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(-1, -1);
        }
    }
}
