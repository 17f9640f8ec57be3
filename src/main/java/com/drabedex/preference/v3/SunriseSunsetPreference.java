/*
 * Implements a dialog preference that picks a daily sun event (dawn, sunrise, sunset or dusk) at a
 * location, plus an offset of up to some hours and minutes, and shows each event's time for the
 * chosen day. Edits in the dialog go into the pending fields, from the coordinate text watchers,
 * the location button, the radio buttons and the offset pickers; each edit calls refreshOptions,
 * which recomputes the four labels and schedules a delayed locality lookup. onDialogClosed either
 * commits the pending values to the committed fields and SharedPreferences or reverts them. The
 * instance state saves both sets so an open dialog can be rebuilt.
 */
package com.drabedex.preference.v3;

import com.drabedex.alarmclock.pro.R;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.customview.view.AbsSavedState;

import com.drabedex.ui.picker.Picker;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.drabedex.ui.picker.number.NumberPicker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.dialog.DialogViewListener;
import app.log.AppLog;
import geo.GeoLocation;

/**
 * DEFAULT_VALUE is not read by any code in this class.
 */
public class SunriseSunsetPreference extends DialogPreference implements DialogViewListener {
	public static final int DEFAULT_VALUE = 0;

	// Double.MIN_VALUE marks coordinates that were not set
	public double latitude = -1;
	public double longitude = -1;
	/**
	 * The pending fields hold what the open dialog shows; they become the committed fields only on
	 * a positive close.
	 */
	public double pendingLatitude = -1;
	public double pendingLongitude = -1;

	/**
	 * Four buttons, each at the slot given by its option's toIndex(): DAWN 0, SUNRISE 1, SUNSET 2,
	 * DUSK 3.
	 */
	public RadioButton[] radioButtons;
	public NumberPicker hoursPicker, minutesPicker;
	public SunriseOption option = SunriseOption.SUNSET, pendingOption = SunriseOption.SUNSET;

	/**
	 * Sets the day the events are computed for. loadSavedValues creates it, so it starts as the
	 * current time.
	 */
	public Calendar calendar;
	// changeSign is 1 when the time offset is added to the event time and -1 when it is subtracted
	public int minutes, pendingMinutes, hours, pendingHours, changeSign = 1;

	public EditText latitudeEdit, longitudeEdit;
	public TextView localityView;
	public ImageButton timerButton, gpsButton;
	public ToggleButton toggleButton;

	public View gpsLayout, changeTimeLayout;
	public LocationManager locationManager;
	/**
	 * Built with no arguments, so it posts to the looper of the thread that built the preference.
	 * GeocodeTask later touches localityView on that thread.
	 */
	public final Handler handler;
	public final GeocodeTask task;
	public final LocationCallback locationCallback = new LocationCallback();
	public boolean customSummary;
	public boolean materialStyled;

	/**
	 * loadSavedValues runs before the handler exists because it needs neither it nor the task.
	 * With an empty key it only resets the calendar and the offset, and setKey loads the values
	 * again later.
	 */
	public SunriseSunsetPreference(final Context context, AttributeSet attrs) {
		super(context, attrs);

		loadSavedValues();

		handler = new Handler();
		task = new GeocodeTask();

		setDialogLayoutResource(R.layout.preference_dialog_sunrisesunset);
		setDialogBuildListener(this);
	}

	@Override
	public void onDialogClosed(boolean positiveResult) {
		// Cancels any pending locality lookup and stops location updates first, so neither can
		// touch the dialog's views after it closes.
		handler.removeCallbacks(task);
		if(locationManager != null)
			locationManager.removeUpdates(locationCallback);

		if(positiveResult) {
			latitude = pendingLatitude;
			longitude = pendingLongitude;
			option = this.pendingOption;
			minutes = this.pendingMinutes;
			hours = this.pendingHours;

			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Keys are built as key + "_option_" and so on, and loadSavedValues reads them with
			// the same spelling.
			editor.putInt(key + "_" + "option" + "_", option.toIndex());
			// Stores the offset as total minutes without the sign, e.g. 1 h 30 min gives 90.
			editor.putInt(key + "_" + "minutechange" + "_", hours * 60 + minutes);
			// Raw long bits let the exact double round-trip through a long preference;
			// loadSavedValues turns them back with longBitsToDouble.
			editor.putLong(key + "_" + "latitude" + "_", Double.doubleToRawLongBits(latitude));
			editor.putLong(key + "_" + "longitude" + "_", Double.doubleToRawLongBits(longitude));
			editor.commit();
			// The Double.MIN_VALUE marker and out-of-range values both lead to the "coordinates
			// weren't set" summary. The change listener is only told about a change in the final
			// branch.
			if(latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE || !isValidLatitude(latitude) || !isValidLongitude(longitude)) {
				Toast.makeText(getContext(), R.string.cx_preferences_sunrisesunset_CoordinatesWerentSet, Toast.LENGTH_LONG).show();
				setSummary(getContext().getString(R.string.cx_preferences_sunrisesunset_CoordinatesWerentSet));
			} else if(option == SunriseOption.NONE) {
				Toast.makeText(getContext(), R.string.cx_preferences_sunrisesunset_CantCalculateTimeForLocation, Toast.LENGTH_LONG).show();
				setSummary(getContext().getString(R.string.cx_preferences_sunrisesunset_CantCalculateTimeForLocation));
			} else {
				if(!customSummary)
					setSummary(getSelectedOptionWithSampleTime());

				if(changeListener != null) {
					changeListener.onSharedPreferenceChanged(sharedPreferences, key);
				}
			}
		} else {
			// Cancel drops the edits, so the next showing starts from the committed values.
			pendingLatitude = latitude;
			pendingLongitude = longitude;
			pendingOption = option;
			pendingMinutes = minutes;
			pendingHours = hours;
		}
	}

	public final TextWatcher latitudeWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				if(latitudeEdit.getText() == null) {
					Toast.makeText(getContext(), getContext().getString(R.string.cx_preferences_sunrisesunset_WrongValue)
							+ " " + latitudeEdit.getText(), Toast.LENGTH_SHORT).show();
					return;
				}

				if(TextUtils.isEmpty(latitudeEdit.getText().toString()))
					pendingLatitude = Double.MIN_VALUE;
				else
					pendingLatitude = Double.parseDouble(latitudeEdit.getText().toString());

			} catch(NumberFormatException e) {
				Toast.makeText(getContext(), getContext().getString(R.string.cx_preferences_sunrisesunset_WrongValue)
						+ " " + latitudeEdit.getText(), Toast.LENGTH_SHORT).show();
				setOptionsEnabled(false);
				return;
			}

			// An out-of-range value, e.g. 95, is rejected here and so never reaches
			// refreshOptions.
			if(pendingLatitude != Double.MIN_VALUE && !isValidLatitude(pendingLatitude)) {
				Toast.makeText(getContext(), getContext().getString(R.string.cx_preferences_sunrisesunset_WrongValue)
						+ " " + pendingLatitude, Toast.LENGTH_SHORT).show();
				resetOptionTexts();
				setOptionsEnabled(false);
				return;
			}

			AppLog.logInfo("Latitude text changed");
			refreshOptions(pendingLatitude, pendingLongitude);
		}
	};

	public final TextWatcher longitudeWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				if(longitudeEdit.getText() == null) {
					Toast.makeText(getContext(), getContext().getString(R.string.cx_preferences_sunrisesunset_WrongValue)
							+ " " + longitudeEdit.getText(), Toast.LENGTH_SHORT).show();
					return;
				}

				if(TextUtils.isEmpty(longitudeEdit.getText().toString()))
					pendingLongitude = Double.MIN_VALUE;
				else
					pendingLongitude = Double.parseDouble(longitudeEdit.getText().toString());

			} catch(NumberFormatException e) {
				Toast.makeText(getContext(), getContext().getString(R.string.cx_preferences_sunrisesunset_WrongValue)
						+ " " + longitudeEdit.getText(), Toast.LENGTH_SHORT).show();
				setOptionsEnabled(false);
				return;
			}

			if(pendingLongitude != Double.MIN_VALUE && !isValidLongitude(pendingLongitude)) {
				Toast.makeText(getContext(), getContext().getString(R.string.cx_preferences_sunrisesunset_WrongValue)
						+ " " + pendingLongitude, Toast.LENGTH_SHORT).show();
				resetOptionTexts();
				setOptionsEnabled(false);
				return;
			}

			AppLog.logInfo("Longitude text changed");
			refreshOptions(pendingLatitude, pendingLongitude);
		}
	};

	/**
	 * Restores the plain event names without times. Calling it before the dialog is first shown
	 * does nothing.
	 */
	public void resetOptionTexts() {
		if(radioButtons != null) {
			radioButtons[SunriseOption.DAWN.toIndex()].setText(getContext().getString(R.string.cx_preferences_sunrisesunset_Dawn));
			radioButtons[SunriseOption.SUNRISE.toIndex()].setText(getContext().getString(R.string.cx_preferences_sunrisesunset_Sunrise));
			radioButtons[SunriseOption.SUNSET.toIndex()].setText(getContext().getString(R.string.cx_preferences_sunrisesunset_Sunset));
			radioButtons[SunriseOption.DUSK.toIndex()].setText(getContext().getString(R.string.cx_preferences_sunrisesunset_Dusk));
		}
	}

	/**
	 * Both bounds are inclusive, so -90 and 90 are accepted.
	 */
	public static boolean isValidLatitude(double latitude) {
		return latitude >= -90.0 && latitude <= 90.0;
	}

	public static boolean isValidLongitude(double longitude) {
		return longitude >= -180.0 && longitude <= 180.0;
	}

	/**
	 * Builds the calculator for the default time zone and relabels each button. Through
	 * formatOptionTime, this also enables or disables each button depending on whether its event
	 * has a time.
	 */
	public void refreshOptions(double latitude, double longitude) {
		if(!isValidCoordinates(latitude, longitude))
			return;

		SunriseSunsetCalculator sunTimes = new SunriseSunsetCalculator(new com.luckycatlabs.sunrisesunset.dto.Location(latitude, longitude), TimeZone.getDefault());
		radioButtons[SunriseOption.DAWN.toIndex()].setText(formatOption(sunTimes, SunriseOption.DAWN));
		radioButtons[SunriseOption.SUNRISE.toIndex()].setText(formatOption(sunTimes, SunriseOption.SUNRISE));
		radioButtons[SunriseOption.SUNSET.toIndex()].setText(formatOption(sunTimes, SunriseOption.SUNSET));
		radioButtons[SunriseOption.DUSK.toIndex()].setText(formatOption(sunTimes, SunriseOption.DUSK));

		// The NONE check comes first, so a NONE option never indexes the array with its -1. If the
		// chosen event has no time, the first enabled button in index order takes over. If all
		// four are disabled, the option stays NONE.
		if(pendingOption == SunriseOption.NONE || !radioButtons[pendingOption.toIndex()].isEnabled()) {
			pendingOption = SunriseOption.NONE;
			for(int i = 0; i < 4; ++i) {
				if(radioButtons[i].isEnabled()) {
					pendingOption = SunriseOption.fromIndex(i);
					radioButtons[i].setChecked(true);
					break;
				}
			}
		}

		// The task reads these fields only when it runs, so the latest coordinates win.
		task.latitude = latitude;
		task.longitude = longitude;

		// Removing the earlier post before posting again means a burst of edits within one second
		// leads to a single lookup, for the last coordinates.
		handler.removeCallbacks(task);
		handler.postDelayed(task, 1000);
	}

	/**
	 * Looks up the locality for the coordinates stored in its fields and shows it under the
	 * inputs.
	 */
	public final class GeocodeTask implements Runnable {
		public double latitude = 0.0;
		public double longitude = 0.0;


		@Override
		public void run() {
			// Copies the fields first, so the lookup uses one consistent pair even if
			// refreshOptions changes them.
			double lat = latitude;
			double lon = longitude;

			Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
			String string = "";
			try {
				// Asks the platform geocoder for at most one address. An I/O failure leaves the
				// string empty.
				List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);

				if(addresses != null && addresses.size() > 0)
					string = addresses.get(0).getLocality();

			} catch(IOException e) {
				e.printStackTrace();
			}

			// INVISIBLE rather than GONE keeps the view's space, so the layout does not jump while
			// lookups come and go.
			if(TextUtils.isEmpty(string)) {
				localityView.setVisibility(View.INVISIBLE);
			} else {
				localityView.setVisibility(View.VISIBLE);
				localityView.setText(string);
			}
		}
	}

	public void setOptionsEnabled(boolean enabled) {
		for(int i = 0; i < 4; ++i)
			radioButtons[i].setEnabled(enabled);
	}

	/**
	 * 24-hour "HH:mm" in the default locale, e.g. 18:05.
	 */
	public static String formatTime(Calendar calendar) {
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(calendar.getTimeInMillis()));
	}

	/**
	 * A null calendar unchecks and disables that option's button and gives empty text. Otherwise
	 * the button is enabled again, so a day with no event only disables it until a day with one.
	 */
	public String formatOptionTime(SunriseOption option, Calendar calendar) {
		if(calendar == null) {
			if(radioButtons != null) {
				radioButtons[option.toIndex()].setChecked(false);
				radioButtons[option.toIndex()].setEnabled(false);
			}
			return "";
		} else if(radioButtons != null) {
			radioButtons[option.toIndex()].setEnabled(true);
		}

		// With no offset only the event time is shown. Otherwise the shifted time comes first and
		// the raw time follows in brackets.
		if(pendingMinutes == 0 && pendingHours == 0)
			return formatTime(calendar);

		String string = formatTime(calendar);
		// The offset in minutes times changeSign is added to the calendar passed in. For example,
		// sunrise at 06:40 with 15 minutes and sign -1 gives "06:25 [06:40]".
		calendar.add(Calendar.MINUTE, (pendingMinutes + pendingHours * 60) * changeSign);
		return formatTime(calendar) + " [" + string + "]";
	}

	/**
	 * Dawn and dusk use the calculator's civil twilight times, while sunrise and sunset use its
	 * official times, each for the day in this.calendar. The label is "time - name"; NONE gives
	 * "".
	 */
	public String formatOption(SunriseSunsetCalculator sunTimes, SunriseOption option) {
		if(option == SunriseOption.DAWN) {
			Calendar calendar = this.calendar;
			return formatOptionTime(option, sunTimes.getCivilSunriseCalendarForDate(calendar))
					+ " - " + getContext().getString(R.string.cx_preferences_sunrisesunset_Dawn);
		} else if(option == SunriseOption.SUNRISE) {
			Calendar calendar = this.calendar;
			return formatOptionTime(option, sunTimes.getOfficialSunriseCalendarForDate(calendar))
					+ " - " + getContext().getString(R.string.cx_preferences_sunrisesunset_Sunrise);
		} else if(option == SunriseOption.SUNSET) {
			Calendar calendar = this.calendar;
			return formatOptionTime(option, sunTimes.getOfficialSunsetCalendarForDate(calendar))
					+ " - " + getContext().getString(R.string.cx_preferences_sunrisesunset_Sunset);
		} else if(option == SunriseOption.DUSK) {
			Calendar calendar = this.calendar;
			return formatOptionTime(option, sunTimes.getCivilSunsetCalendarForDate(calendar))
					+ " - " + getContext().getString(R.string.cx_preferences_sunrisesunset_Dusk);
		} else {
			return "";
		}
	}

	@Override
	public void onViewCreated(View rootView) {
	}

	@Override
	public void onViewShown(View rootView) {
		// The title buttons and text watchers are made anew on each showing.
		dialog.views.titleButtonsContainer.removeAllViews();
		// Watchers from an earlier showing are detached before the fields are looked up again, so
		// listeners never stack.
		if(latitudeEdit != null) {
			latitudeEdit.removeTextChangedListener(latitudeWatcher);
			longitudeEdit.removeTextChangedListener(longitudeWatcher);
		}

		localityView = (TextView)rootView.findViewById(R.id.prfSunriseSunset_prfLocationName);
		Button locationButton = (Button)rootView.findViewById(R.id.prfSunriseSunset_prfGetLocation);
		TextView noGpsPermissionInfo = (TextView)rootView.findViewById(R.id.prfSunriseSunset_txtNoGpsPermissionInfo);

		locationButton.setOnClickListener(gpsClickListener);

		radioButtons = new RadioButton[4];

		radioButtons[0] = (RadioButton)rootView.findViewById(R.id.prfSunriseSunset_radDawn);
		// The tag holds the option index that optionClickListener turns back into an option.
		radioButtons[0].setTag(SunriseOption.DAWN.toIndex());
		radioButtons[0].setOnClickListener(optionClickListener);

		radioButtons[1] = (RadioButton)rootView.findViewById(R.id.prfSunriseSunset_radSunrise);
		radioButtons[1].setTag(SunriseOption.SUNRISE.toIndex());
		radioButtons[1].setOnClickListener(optionClickListener);

		radioButtons[2] = (RadioButton)rootView.findViewById(R.id.prfSunriseSunset_radSunset);
		radioButtons[2].setTag(SunriseOption.SUNSET.toIndex());
		radioButtons[2].setOnClickListener(optionClickListener);

		radioButtons[3] = (RadioButton)rootView.findViewById(R.id.prfSunriseSunset_radDusk);
		radioButtons[3].setTag(SunriseOption.DUSK.toIndex());
		radioButtons[3].setOnClickListener(optionClickListener);

		new ImageButton(getContext(), null);

		hoursPicker = (NumberPicker)rootView.findViewById(R.id.prfSunriseSunset_pickerHours);
		// The hours picker spans 0–1 and the minutes picker 0–60. Both start at the pending
		// offset.
		hoursPicker.setMin(0);
		hoursPicker.setMax(1);
		hoursPicker.setSelectedValue(pendingHours);
		hoursPicker.setPickerChangedListener(hoursChangeListener);

		minutesPicker = (NumberPicker)rootView.findViewById(R.id.prfSunriseSunset_pickerMinutes);
		minutesPicker.setMin(0);
		minutesPicker.setMax(60);
		minutesPicker.setSelectedValue(pendingMinutes);
		minutesPicker.setPickerChangedListener(minutesChangeListener);

		gpsLayout = rootView.findViewById(R.id.prfSunriseSunset_layGps);
		changeTimeLayout = rootView.findViewById(R.id.prfSunriseSunset_layChangeTime);

		// The two title buttons switch the dialog between two modes. Location mode shows the
		// coordinate layout and all four options. Offset mode shows the offset layout and only the
		// chosen option's button.
		gpsButton = new ImageButton(getContext(), null);
		gpsButton.setImageResource(R.drawable.baseline_gps_fixed_white_24);
		gpsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gpsButton.setVisibility(View.GONE);
				timerButton.setVisibility(View.VISIBLE);

				gpsLayout.setVisibility(View.VISIBLE);
				changeTimeLayout.setVisibility(View.GONE);

				for(RadioButton button : radioButtons) {
					button.setVisibility(View.VISIBLE);
				}
			}
		});
		// The location button starts hidden, so the timer button is the one offered first.
		gpsButton.setVisibility(View.GONE);
		dialog.views.titleButtonsContainer.addView(gpsButton);

		toggleButton = rootView.findViewById(R.id.prfSunriseSunset_btnAddSubtract);
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked means the offset is added (sign 1); unchecked means it is subtracted
				// (sign -1). The labels are redrawn at once with the new sign.
				changeSign = toggleButton.isChecked() ? 1 : -1;
				refreshOptions(pendingLatitude, pendingLongitude);
			}
		});
		toggleButton.setChecked(changeSign == 1 ? true : false);

		timerButton = new ImageButton(getContext(), null);
		timerButton.setImageResource(R.drawable.baseline_av_timer_white_24);
		timerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gpsButton.setVisibility(View.VISIBLE);
				timerButton.setVisibility(View.GONE);

				gpsLayout.setVisibility(View.GONE);
				changeTimeLayout.setVisibility(View.VISIBLE);

				for(RadioButton button : radioButtons) {
					button.setVisibility(View.GONE);
				}

				radioButtons[pendingOption.toIndex()].setVisibility(View.VISIBLE);
			}
		});
		dialog.views.titleButtonsContainer.addView(timerButton);
		// Called only after both title buttons exist, because it tints both of them.
		onMaterialStyled();

		latitudeEdit = (EditText)rootView.findViewById(R.id.prfSunriseSunset_edtLatitute);
		longitudeEdit = (EditText)rootView.findViewById(R.id.prfSunriseSunset_edtLongitude);

		// Fetched once and kept, so later showings and onDialogClosed share the same manager.
		if(locationManager == null)
			locationManager = (LocationManager)getContext().getSystemService(Context.LOCATION_SERVICE);

		// When restoring, setText runs before the watchers are attached, so it triggers no
		// refresh. On a normal showing the labels come from the explicit refreshOptions call, and
		// only when the committed coordinates are set.
		if(restoringDialogState) {
			radioButtons[pendingOption.toIndex()].setChecked(true);
			latitudeEdit.setText(Double.toString(pendingLatitude));
			longitudeEdit.setText(Double.toString(pendingLongitude));
		} else {
			if(option != SunriseOption.NONE)
				radioButtons[option.toIndex()].setChecked(true);
			if(latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
				latitudeEdit.setText(Double.toString(latitude));
				longitudeEdit.setText(Double.toString(longitude));
				refreshOptions(latitude, longitude);
			}
		}

		// Whether the options start enabled depends only on the committed coordinates, not on the
		// pending ones.
		if(latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE && isValidLatitude(latitude) && isValidLongitude(longitude))
			setOptionsEnabled(true);
		else
			setOptionsEnabled(false);

		// Watchers are attached last, so the text set above is not parsed back.
		latitudeEdit.addTextChangedListener(latitudeWatcher);
		longitudeEdit.addTextChangedListener(longitudeWatcher);
	}

	@Override
	public void setKey(String key) {
		// Reloads from storage because every preference key is derived from the new key.
		super.setKey(key);
		loadSavedValues();
	}

	/**
	 * Sets committed and pending together, so a later Cancel does not undo it. Null is ignored.
	 */
	public void setLocation(GeoLocation geoPoint) {
		if(geoPoint == null)
			return;

		pendingLatitude = latitude = geoPoint.latitude.doubleValue();
		pendingLongitude = longitude = geoPoint.longitude.doubleValue();
	}

	/**
	 * The "not set" marker fails silently, after resetting the labels. An out-of-range value also
	 * shows a toast naming the bad number.
	 */
	public boolean isValidCoordinates(double latitude, double longitude) {
		if(latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
			resetOptionTexts();
			return false;
		}

		if(!isValidLatitude(latitude)) {
			Toast.makeText(getContext(), getContext().getString(R.string.cx_preferences_sunrisesunset_WrongValue) + " " + latitude, Toast.LENGTH_SHORT).show();
			resetOptionTexts();
			return false;
		} else if(!isValidLongitude(longitude)) {
			Toast.makeText(getContext(), getContext().getString(R.string.cx_preferences_sunrisesunset_WrongValue) + " " + longitude, Toast.LENGTH_SHORT).show();
			resetOptionTexts();
			return false;
		}

		return true;
	}

	public GeoLocation getLocation() {
		return new GeoLocation(latitude, longitude);
	}

	/**
	 * Moves the existing calendar to the given epoch milliseconds. The other overload replaces the
	 * calendar object itself.
	 */
	public void setCalendar(long time) {
		calendar.setTimeInMillis(time);
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	/**
	 * Null is ignored and NONE becomes SUNSET, so callers cannot set a state with no event.
	 * Pending and committed are set together.
	 */
	public void setSunriseSunsetOption(SunriseOption option) {
		if(option == null)
			return;
		if(option == SunriseOption.NONE)
			option = SunriseOption.SUNSET;
		pendingOption = option;
		this.option = pendingOption;
	}

	public SunriseOption getSunriseSunsetOption() {
		return option;
	}

	/**
	 * Splits a signed minute count into sign, hours and minutes. For example, -90 gives changeSign
	 * -1, -90 % 60 = -30 so minutes 30, and -90 / 60 = -1 so hours 1. getMinutesChange then
	 * returns -1 × (60 + 30) = -90.
	 */
	public void setMinutesChange(int minutes) {
		changeSign = minutes >= 0 ? 1 : -1;
		pendingMinutes = this.minutes = Math.abs(minutes % 60);
		pendingHours = this.hours = Math.abs(minutes / 60);
	}

	public int getMinutesChange() {
		return changeSign * (hours * 60 + minutes);
	}

	/**
	 * Builds the summary from the committed coordinates and option for this.calendar's day, e.g.
	 * "18:05 - Sunset". Invalid coordinates give "".
	 */
	public String getSelectedOptionWithSampleTime() {
		if(!isValidCoordinates(latitude, longitude))
			return "";

		SunriseSunsetCalculator sunTimes = new SunriseSunsetCalculator(new com.luckycatlabs.sunrisesunset.dto.Location(latitude, longitude), TimeZone.getDefault());
		return formatOption(sunTimes, option);
	}

	/**
	 * The offset is reset to zero before the key check, so it is cleared even when the key is
	 * empty.
	 */
	public void loadSavedValues() {
		calendar = Calendar.getInstance();
		minutes = 0;
		hours = 0;

		if(TextUtils.isEmpty(key))
			return;

		// The default is the bit pattern of Double.MIN_VALUE, so a preference that was never saved
		// loads as "not set".
		latitude = Double.longBitsToDouble(sharedPreferences.getLong(key + "_" + "latitude" + "_", Double.doubleToLongBits(Double.MIN_VALUE)));
		longitude = Double.longBitsToDouble(sharedPreferences.getLong(key + "_" + "longitude" + "_", Double.doubleToLongBits(Double.MIN_VALUE)));

		pendingLatitude = latitude;
		pendingLongitude = longitude;

		// A missing option defaults to SUNSET's index, 2. An unknown stored index becomes NONE
		// through fromIndex.
		option = SunriseOption.fromIndex(sharedPreferences.getInt(key + "_" + "option" + "_", SunriseOption.SUNSET.toIndex()));
		pendingOption = option;
	}

	public final View.OnClickListener optionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the pending option changes; the label and offset are redrawn on the next
			// refresh.
			pendingOption = SunriseOption.fromIndex((Integer)v.getTag());
		}
	};

	public final View.OnClickListener gpsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Without coarse location permission it only asks for it, with request code 42335, and
			// returns. Nothing in this method tries again after the answer.
			if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions((Activity)getContext(), new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 42335);
				return;
			}

			LocationManager locationManager = (LocationManager)getContext().getSystemService(Context.LOCATION_SERVICE);
			boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			if(isGpsEnabled) {
				// The last known fix fills the fields at once, if there is one. Updates then
				// follow at most every 1000 ms with no distance threshold, until onDialogClosed or
				// onDetachedFromWindow removes them.
				Location lastKnownLocation = SunriseSunsetPreference.this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				updateLocation(lastKnownLocation);
				try {
					SunriseSunsetPreference.this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationCallback);
				} catch (SecurityException ignored) {}
			} else {
				Toast.makeText(getContext(), getContext().getString(R.string.cx_preferences_sunrisesunset_TurnOnGps), Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * A null fix is ignored. The watchers are detached while the text is set, so the two setText
	 * calls do not parse and refresh twice. A single refreshOptions then follows.
	 */
	public void updateLocation(Location location) {
		if(location == null)
			return;
		pendingLatitude = location.getLatitude();
		pendingLongitude = location.getLongitude();

		latitudeEdit.removeTextChangedListener(latitudeWatcher);
		longitudeEdit.removeTextChangedListener(longitudeWatcher);

		latitudeEdit.setText(Double.toString(pendingLatitude));
		longitudeEdit.setText(Double.toString(pendingLongitude));

		latitudeEdit.addTextChangedListener(latitudeWatcher);
		longitudeEdit.addTextChangedListener(longitudeWatcher);

		refreshOptions(pendingLatitude, pendingLongitude);
	}

	public final Picker.PositionListener minutesChangeListener = new Picker.PositionListener() {
		@Override
		public void onPositionChanged(int newPosition) {
			// Reads the picker's value rather than the position passed in, then redraws with the
			// new offset.
			pendingMinutes = minutesPicker.getValue();
			refreshOptions(pendingLatitude, pendingLongitude);
		}
	};

	public final Picker.PositionListener hoursChangeListener = new Picker.PositionListener() {
		@Override
		public void onPositionChanged(int newPosition) {
			pendingHours = hoursPicker.getValue();
			refreshOptions(pendingLatitude, pendingLongitude);
		}
	};

	public void setMaterialStyled(boolean materialStyled) {
		this.materialStyled = materialStyled;
	}

	/** The white title icons take the theme's text colour on a Material (light or dark) dialog. */
	public void onMaterialStyled() {
		if(!materialStyled || gpsButton == null)
			return;
		android.util.TypedValue value = new android.util.TypedValue();
		if(getContext().getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true)) {
			android.content.res.ColorStateList tint = ContextCompat.getColorStateList(getContext(), value.resourceId);
			gpsButton.setImageTintList(tint);
			timerButton.setImageTintList(tint);
		}
	}

	/**
	 * Index order, used for the radio slots and the stored preference: DAWN 0, SUNRISE 1, SUNSET
	 * 2, DUSK 3. NONE has no slot.
	 */
	public enum SunriseOption {
		NONE, DAWN, SUNRISE, SUNSET, DUSK;

		/**
		 * Any index outside 0–3, including -1, maps to NONE.
		 */
		public static SunriseOption fromIndex(int index) {
			switch (index) {
				case 3:
					return SunriseOption.DUSK;
				case 2:
					return SunriseOption.SUNSET;
				case 1:
					return SunriseOption.SUNRISE;
				case 0:
					return SunriseOption.DAWN;
			}

			return SunriseOption.NONE;
		}

		/**
		 * Equal to ordinal − 1, so NONE (ordinal 0) gives -1. Saving and then restoring NONE goes
		 * -1 → NONE.
		 */
		public int toIndex() {
			switch (ordinal()) {
				case 4:
					return 3;
				case 3:
					return 2;
				case 2:
					return 1;
				case 1:
					return 0;
			}

			return -1;
		}
	}

	/**
	 * Only onLocationChanged does work; it passes each fix to updateLocation.
	 */
	public final class LocationCallback implements LocationListener {
		public LocationCallback() {
		}

		@Override
		public void onLocationChanged(Location location) {
			SunriseSunsetPreference.this.updateLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The exact class must match; any other state, or null, goes straight to the superclass
		// unchanged.
		if(state != null && state.getClass().equals(SavedState.class)) {
			SavedState savedState = (SavedState)state;
			super.onRestoreInstanceState(savedState.getSuperState());
			latitude = savedState.latitude;
			longitude = savedState.longitude;
			pendingLatitude = savedState.pendingLatitude;
			pendingLongitude = savedState.pendingLongitude;
			option = SunriseOption.fromIndex(savedState.option);
			pendingOption = SunriseOption.fromIndex(savedState.pendingOption);
			minutes = savedState.minutes;
			pendingMinutes = savedState.pendingMinutes;
			hours = savedState.hours;
			pendingHours = savedState.pendingHours;

			// The summary is rebuilt from the restored committed values unless a custom summary is
			// in use.
			if(!customSummary)
				setSummary(getSelectedOptionWithSampleTime());

			state = savedState.getSuperState();
			// Dialog state is nested one level down. restoringDialogState tells onViewShown to
			// repopulate the dialog from the pending values.
			if(state != null && state.getClass().equals(DialogPreference.SavedState.class)) {
				DialogPreference.SavedState savedDialogState = (DialogPreference.SavedState) state;
				if(savedDialogState.dialogShowing) {
					restoringDialogState = true;
					dialog.show(savedDialogState.dialogState);
				}
			}
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// Options are stored as indexes, so NONE is written as -1.
		SavedState savedState = new SavedState(super.onSaveInstanceState());
		savedState.latitude = latitude;
		savedState.longitude = longitude;
		savedState.pendingLatitude = pendingLatitude;
		savedState.pendingLongitude = pendingLongitude;
		savedState.option = option.toIndex();
		savedState.pendingOption = pendingOption.toIndex();
		savedState.minutes = minutes;
		savedState.pendingMinutes = pendingMinutes;
		savedState.hours = hours;
		savedState.pendingHours = pendingHours;
		return savedState;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Stops location updates when the preference leaves the window, even if the dialog was not
		// closed normally.
		if(locationManager != null)
			locationManager.removeUpdates(locationCallback);
	}

	/**
	 * Carries the committed and pending values across recreation. The constructor that reads a
	 * parcel must read in the same order that writeToParcel writes.
	 */
	public static class SavedState extends AbsSavedState {
		public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel source) {
				return new SavedState(source, SavedState.class.getClassLoader());
			}

			@Override
			public SavedState createFromParcel(Parcel source, ClassLoader loader) {
				// Uses this class's own loader and ignores the one passed in.
				return new SavedState(source, SavedState.class.getClassLoader());
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		public double latitude;
		public double longitude;
		public double pendingLatitude;
		public double pendingLongitude;
		public int option;
		public int pendingOption;
		public boolean flag;
		public int minutes;
		public int pendingMinutes;
		public int hours;
		public int pendingHours;

		@TargetApi(24)
		public SavedState(Parcel source, ClassLoader classLoader) {
			// The superclass constructor reads the nested super state first, matching the
			// writeParcelable call at the start of writeToParcel.
			super(source, classLoader);
			flag = source.readInt() == 1;
			latitude = source.readDouble();
			longitude = source.readDouble();
			pendingLatitude = source.readDouble();
			pendingLongitude = source.readDouble();
			option = source.readInt();
			pendingOption = source.readInt();
			minutes = source.readInt();
			pendingMinutes = source.readInt();
			hours = source.readInt();
			pendingHours = source.readInt();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order: super state, flag, four coordinates, two option indexes, then minutes
			// and hours as committed/pending pairs.
			dest.writeParcelable(getSuperState(), flags);
			dest.writeInt(flag ? 1 : 0);
			dest.writeDouble(latitude);
			dest.writeDouble(longitude);
			dest.writeDouble(pendingLatitude);
			dest.writeDouble(pendingLongitude);
			dest.writeInt(option);
			dest.writeInt(pendingOption);
			dest.writeInt(minutes);
			dest.writeInt(pendingMinutes);
			dest.writeInt(hours);
			dest.writeInt(pendingHours);
		}
	}
}
