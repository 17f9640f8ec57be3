/*
 * Holds the persisted state of one alarm: schedule, volume, snooze, sun location and extra data.
 * It converts that state between three forms: a Parcel, a database Cursor row, and a fresh default
 * built from a Context. Subclasses chosen by the numeric type supply the scheduling through the
 * abstract methods. Here computeNextTime, applySunOffset, isNearAlarmTime and findFreeTime work
 * together to pick a concrete trigger time that skips dates listed in alarmTimes and avoids
 * matching another alarm row's time. The noon-normalized alarmTimes list is pruned on parcel and
 * cursor load, on copy and on parcel write, and changes go back through AlarmDao in
 * saveToDatabase.
 */
package com.drabedex.alarmclock.alarm;

import alarm.AlarmSettings;

import alarm.db.AbstractDao;
import alarm.db.AlarmColumns;
import alarm.db.AlarmDao;
import alarm.db.AlarmDatabaseHelper;

import alarm.migration.TypeMigrator;

import alarm.notifications.AlarmNotifications;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.alarm.prefs.AlarmPreferences;
import app.alarm.prefs.DateTimeUtils;
import app.alarm.prefs.NotificationSettings;

import app.alarm.text.DisablerType;

import app.alarm2.AlarmFlags;

import app.log.AppLog;

import app.log2.Logger2;

import app.res.ids.StringIds;

import app.shadow.AppHelpers;

import app.utils.AppUtils;

import util.FileUtils;

import com.drabedex.alarmclock.calberel.options.CitationOptions;
import com.drabedex.alarmclock.calberel.options.MathProblemOptions;
import com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.fragment.NotificationSettingsHandler;
import com.drabedex.preference.v3.SunriseSunsetPreference;

import util.LongListUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import com.luckycatlabs.sunrisesunset.Zenith;
import com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.luckycatlabs.sunrisesunset.dto.Location;

import data.AlarmDataSerializer;

import time.Duration;
import time.WeekdaySet;

public abstract class BaseAlarm implements Parcelable, Cloneable {
	/**
	 * Snooze duration in milliseconds; the Context constructor defaults it to five minutes, and
	 * requiresSpecialHandling treats more than 30 minutes as special.
	 */
	public int snoozeLength;
	/**
	 * Trigger time actually used; isSnoozed compares it with time, so setTime and the constructors
	 * reset it to time.
	 */
	public long snoozeTime;
	public long rowId;
	/**
	 * Numeric kind that CREATOR uses to choose the concrete subclass; the helpers below test
	 * values 6 to 10.
	 */
	public int type;
	public int subType;
	/**
	 * hour and minute can be rewritten by applySunOffset and, for non-snooze searches, by
	 * findFreeTime, not only by setTime.
	 */
	public int hour;
	public int minute;
	/**
	 * A daysMask of 0 means computeNextTime applies no weekday restriction.
	 */
	public WeekdaySet weekDays;
	public int maxVolume;
	/**
	 * Ring length in milliseconds; it also caps volumeRaiseTime, so set it before calling
	 * setVolumeRaiseTime.
	 */
	public int alarmLength;
	public int intervalData;
	public String code;
	public String description;
	public long time;
	public int repeatCount;
	public int retryCount;
	public long createTime;
	public int extraFlags;
	/**
	 * Each deprecated byte array has its length stored beside it, and that length decides whether
	 * the bytes are written to or read from a Parcel.
	 */
	@Deprecated
	public int deprecatedDataLength;
	@Deprecated
	public byte[] deprecatedData;
	@Deprecated
	public int secondaryDataLength;
	@Deprecated
	public byte [] secondaryData;
	/**
	 * Kept within 0 to 100 and within maxVolume by setVolume and getVolume.
	 */
	public int volume;
	public int volumeRaiseTime;
	public long soundId;
	/**
	 * Dates normalized to noon by DateTimeUtils.setNoon; may be null, which getAlarmTimes reports
	 * as an empty array.
	 */
	public long[] alarmTimes;
	public String note;
	public WeekdaySet weekDaysCopy;
	/**
	 * Named lists of longs, filled from the JSON text in cursor column 31.
	 */
	public HashMap<String, ArrayList<Long>> extraLists = new HashMap<>();
	/**
	 * Stays null unless parseLocation accepts both coordinates; sun-based code does nothing
	 * without it.
	 */
	public  Location location;
	/**
	 * Minutes added to the computed solar event; a negative value moves the alarm earlier.
	 */
	public  int sunOffset;
	public String tag;
	public String extraInfo;

	/**
	 * Clamps in this order: below 0 becomes 0, above 100 becomes 100, then above maxVolume becomes
	 * maxVolume. With maxVolume 80, an input of 90 stores 80. Because maxVolume is read here, it
	 * must be assigned first, as the constructors and loadSettings do.
	 */
	public final void setVolume(int volume) {
		if (volume<0) {
			this.volume = 0;
		} else if (volume>100) {
			this.volume = 100;
		} else if (volume>maxVolume) {
			this.volume = maxVolume;
		} else {
			this.volume = volume;
		}
	}

	/**
	 * Applies the same clamp on read, so a value assigned straight to the field still comes out in
	 * range.
	 */
	public final int getVolume() {
		if (volume<0) {
			return 0;
		} else if (volume>100) {
			return 100;
		} else if (volume>maxVolume) {
			return maxVolume;
		} else {
			return volume;
		}
	}

	/**
	 * Returns at least 5000 ms, then caps at alarmLength. With alarmLength 180000, a stored 2000
	 * gives 5000 and a stored 200000 gives 180000. The lower bound is checked first, so it wins
	 * when alarmLength is under 5000.
	 */
	public final int getVolumeRaiseTime() {
		if(volumeRaiseTime < 5000) {
			return 5000;
		} else if(volumeRaiseTime > alarmLength) {
			return alarmLength;
		} else {
			return volumeRaiseTime;
		}
	}

	/**
	 * Stores the same clamped value that the getter would return; alarmLength must already hold
	 * its final value.
	 */
	public final void setVolumeRaiseTime(int volumeRaiseTime) {
		if(volumeRaiseTime < 5000) {
			this.volumeRaiseTime = 5000;
		} else if(volumeRaiseTime > alarmLength) {
			this.volumeRaiseTime = alarmLength;
		} else {
			this.volumeRaiseTime = volumeRaiseTime;
		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. A field added to one method
	 * must be added at the same position in the other, or every later read is shifted.
	 */
	public BaseAlarm(Parcel parcel) {
		rowId = parcel.readLong();
		type = parcel.readInt();
		hour = parcel.readInt();
		minute = parcel.readInt();
		int weekDaysMask = parcel.readInt();
		weekDays = new WeekdaySet(weekDaysMask, false);
		weekDaysCopy = new WeekdaySet(weekDaysMask,false);
		description = parcel.readString();
		maxVolume = parcel.readInt();
		time = parcel.readLong();
		alarmLength = parcel.readInt();
		intervalData = parcel.readInt();
		code = parcel.readString();
		snoozeLength = parcel.readInt();
		snoozeTime = parcel.readLong();
		repeatCount = parcel.readInt();
		retryCount = parcel.readInt();
		extraFlags = parcel.readInt();
		subType = parcel.readInt();
		deprecatedDataLength = parcel.readInt();
		// Bytes are present only for a positive length, matching the write side, which writes
		// bytes only when the length is non-zero.
		if(deprecatedDataLength>0) {
			deprecatedData = new byte[deprecatedDataLength];
			parcel.readByteArray(deprecatedData);
		}
		secondaryDataLength = parcel.readInt();
		if(secondaryDataLength>0) {
			secondaryData = new byte[secondaryDataLength];
			parcel.readByteArray(secondaryData);
		}
		// flags is rebuilt over this instance once the raw fields above are in place.
		flags = new AlarmFlags(this);
		setVolume(parcel.readInt());
		setVolumeRaiseTime(parcel.readInt());
		// writeToParcel always writes 0 here; the value is read and dropped so the following
		// fields stay aligned.
		parcel.readInt();
		alarmTimes = LongListUtils.parse(parcel.readString());
		note = parcel.readString();

		soundId = parcel.readLong();
		String locData = parcel.readString();
		// parseLocation also sets sunOffset from the third part of the string, but the explicit
		// int read next overrides it.
		parseLocation(locData);

		sunOffset = parcel.readInt();
		// Drops dates older than yesterday so a restored alarm carries no stale entries.
		removePastAlarmTimes();
		tag = parcel.readString();
		extraInfo = parcel.readString();
	}

	/**
	 * Keeps only entries strictly after noon of yesterday; since entries sit at noon, yesterday's
	 * own entry equals the cutoff and is dropped, while today's is kept. An empty or null list is
	 * left untouched, so null stays null. The list collects the times that are kept.
	 */
	public final void removePastAlarmTimes() {

		long[] d = getAlarmTimes();

		if (d!=null && d.length!=0) {
			Calendar c = Calendar.getInstance();
			// Keep only times from yesterday onwards.
			c.add(Calendar.DAY_OF_MONTH,-1);
			DateTimeUtils.setNoon(c);
			long noon = c.getTimeInMillis();
			ArrayList<Long> passedAlarms = new ArrayList<>();


			for (int i = 0; i < d.length; ++i ) {
				if (d[i]>noon) {
					passedAlarms.add(d[i]);
				}
			}

			alarmTimes = LongListUtils.toArray(passedAlarms);
		}
	}

	/**
	 * Удаляет прошедшие даты из списка и сохраняет будильник, если список изменился.
	 * Возвращает, остались ли даты, на которые будильник ещё сработает.
	 */
	public final boolean removeElapsedAlarmTimes(Context context) {
		// Uses today's noon as the cutoff. Later entries are kept, and earlier ones dropped. An
		// entry equal to today's noon is kept only while the current time is before hour:minute.
		// found becomes true only when something is kept. The database write happens only when the
		// count changed, and an empty list returns false without any write.
		long[] times = getAlarmTimes();
		if (times != null && times.length != 0) {
			int length = times.length;
			Calendar c = Calendar.getInstance();
			DateTimeUtils.setNoon(c);
			long today = c.getTimeInMillis();
			ArrayList<Long> remaining = new ArrayList<>();
			Calendar now = Calendar.getInstance();
			boolean found = false;
			for (int i = 0; i < times.length; ++i) {
				long alarmTime = times[i];
				if (alarmTime > today) {
					remaining.add(alarmTime);
				} else {
					if (alarmTime != today) {
						continue;
					}
					// Today's date stays only while the alarm hour has not passed yet.
					int nowHour = now.get(Calendar.HOUR_OF_DAY);
					// Drops today's entry once the alarm minute is reached. With hour 7 and minute
					// 30, 07:29 keeps it, while 07:30 or any time from 08:00 drops it.
					if (nowHour >= hour && (hour != now.get(Calendar.HOUR_OF_DAY) || now.get(Calendar.MINUTE) >= minute)) {
						continue;
					}
					remaining.add(times[i]);
				}
				found = true;
			}
			int size = remaining.size();
			alarmTimes = LongListUtils.toArray(remaining);
			if (length != size) {
				saveToDatabase(context);
			}
			return found;
		}
		return false;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(rowId);
		dest.writeInt(type);
		dest.writeInt(hour);
		dest.writeInt(minute);
		dest.writeInt(weekDays.daysMask);
		dest.writeString(description==null?"":description);
		dest.writeInt(maxVolume);
		dest.writeLong(time);
		dest.writeInt(alarmLength);
		dest.writeInt(intervalData);
		dest.writeString(code==null?"":code);
		dest.writeInt(snoozeLength);
		dest.writeLong(snoozeTime);
		dest.writeInt(repeatCount);
		dest.writeInt(retryCount);
		dest.writeInt(extraFlags);
		dest.writeInt(subType);
		dest.writeInt(deprecatedDataLength);
		if(deprecatedDataLength!=0) {
			dest.writeByteArray(deprecatedData);
		}
		dest.writeInt(secondaryDataLength);
		if(secondaryDataLength!=0) {
			dest.writeByteArray(secondaryData);
		}
		dest.writeInt(getVolume());
		dest.writeInt(getVolumeRaiseTime());
		// Matched by the discarded read in the Parcel constructor.
		dest.writeInt(0);
		// Prunes this object's own list during the write, so parceling changes the sender too.
		removePastAlarmTimes();

		String alarmTimesS = LongListUtils.join(getAlarmTimes());
		dest.writeString(alarmTimesS==null?"":alarmTimesS);
		dest.writeString(note==null?"":note);
		dest.writeLong(soundId);

		String locD = getLocationString();
		dest.writeString(locD==null?"":locD);
		dest.writeInt(sunOffset);
		dest.writeString(tag==null?"":tag);
		dest.writeString(extraInfo==null?"":extraInfo);
	}

	/**
	 * Peeks at the type by skipping the leading rowId long and reading the next int. It then
	 * rewinds to startPos so the chosen subclass constructor reads the whole record from the
	 * start. For example, type 7 gives CyclicAlarm; an unknown type returns null.
	 */
	public static final Creator<BaseAlarm> CREATOR = new Parcelable.Creator<BaseAlarm>() {
		@Override
		public BaseAlarm createFromParcel(Parcel inParcel) {
			int startPos = inParcel.dataPosition();
			inParcel.readLong();
			int id = inParcel.readInt();
			inParcel.setDataPosition(startPos);

			switch (id) {
				case 0:        return new EverydayAlarm(inParcel);
				case 1:        return new WorkDaysAlarm(inParcel);
				case 2: return new CyclicDeprecatedAlarm(inParcel);
				case 3:         return new TimerDeprecatedAlarm(inParcel);
				case 4:      return new AnyDeprecatedAlarm(inParcel);
				case 5:       return new QuickAlarmDeprecated(inParcel);
				case 6: return new AnnualAlarm(inParcel);
				case 7: return new CyclicAlarm(inParcel);
				case 8: return new AnyAlarm(inParcel);
				case 9: return new TimerAlarm(inParcel);
				case 10: return new QuickAlarm(inParcel);
				default:
					return null;
			}

		}

		@Override
		public BaseAlarm[] newArray(int size) {
			return new BaseAlarm[size];
		}
	};




	public String getTag() {
		return tag;
	}

	/**
	 * Создание экземпляра будильника
	 */
	public BaseAlarm(Context context) {
		flags = new AlarmFlags(this);
		subType = 0;
		repeatCount = 3;
		retryCount = 3;
		snoozeLength = 5 * 60 * 1000; // 5 minutes
		alarmLength = 3 * 60 * 1000; // 3 minutes
		code = "CODE_default_alarm";
		description = AppUtils.getLocalizedString(StringIds.jacrq, context);
		flags.setPausedFlag(true);
		flags.setFlagBits(128,false);
		flags.setFlagBits(2048,false);
		flags.setFlagBits(1024,true);
		maxVolume = 100;

		flags.setFlagBits(1,true);
		soundId = -2L;
		AlarmClockApplication application = AlarmClockApplication.instance;
		boolean useUsCalendarStyle = context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0)
				.getBoolean("key_glob_useUScalendarStyle", false);
		weekDays = new WeekdaySet(0, useUsCalendarStyle);
		boolean useUsCalendarStyleCopy = context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0)
				.getBoolean("key_glob_useUScalendarStyle", false);
		weekDaysCopy = new WeekdaySet(0, useUsCalendarStyleCopy);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		time = calendar.getTimeInMillis();
		snoozeTime = time;
	}

	/**
	 * Загрузка будильника из курсора (используется для извлечения данных из базы данных).
	 * @param rawQuery - если установлено в true, то rowId и список дат не считываются
	 */
	public BaseAlarm(Cursor c, boolean rawQuery, Context context) {
		if(!rawQuery) {
			rowId = c.getLong(0);
		}
		type = c.getInt(1);
		hour = c.getInt(2);
		minute = c.getInt(3);
		int weekDaysMask = c.getInt(4);
		weekDays = new WeekdaySet(weekDaysMask, DateTimeUtils
				.useUsCalendarStyle(context));
		weekDaysCopy = new WeekdaySet(weekDaysMask, context.createDeviceProtectedStorageContext()
				.getSharedPreferences("cac_dp_pref", 0).getBoolean("key_glob_useUScalendarStyle", false));

		description = c.getString(5);
		maxVolume = c.getInt(6);
		time = c.getLong(7);
		alarmLength = c.getInt(8);
		intervalData = c.getInt(9);
		code = c.getString(10);
		snoozeLength = c.getInt(11);
		snoozeTime = c.getLong(12);
		repeatCount = c.getInt(13);
		retryCount = c.getInt(14);
		extraFlags = c.getInt(15);
		subType = c.getInt(16);
		deprecatedDataLength = c.getInt(17);
		deprecatedData = c.getBlob(18);
		secondaryDataLength = c.getInt(19);
		secondaryData = c.getBlob(20);
		setVolume(c.getInt(21));
		setVolumeRaiseTime(c.getInt(22));
		// Column 23 is read and ignored, mirroring the dropped int in the Parcel form.
		c.getInt(23);

		if(!rawQuery) {
			alarmTimes = LongListUtils.parse(c.getString(24));
		}

		note = c.getString(25);
		soundId = c.getLong(26);

		String locData =c.getString(27);
		tag = c.getString(28);
		extraInfo = c.getString(29);
		this.createTime = c.getLong(30);

		String customDataJson = c.getString(31);
		// Clearing first prevents entries from an earlier load surviving into this one.
		clearCustomData();
		if (customDataJson != null && !customDataJson.isEmpty()) {
			try {
				// Expects an object mapping each key to an array of longs, for example {"k":[1,2]}
				// yields extraLists k to [1, 2]. On a JSONException the stack trace is printed,
				// and keys stored before the failure remain.
				JSONObject jsonParent = new JSONObject(customDataJson);

				Iterator<String> jsonKeys = jsonParent.keys();
				while (jsonKeys.hasNext()) {
					String key = jsonKeys.next();
					JSONArray jArray = jsonParent.getJSONArray(key);
					ArrayList<Long> customArray = new ArrayList<>();
					for (int i = 0; i < jArray.length(); ++i) {
						customArray.add(jArray.getLong(i));
					}
					extraLists.put(key, customArray);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// The location is parsed after tag and extraInfo, and sunOffset comes only from this
		// string in the cursor form.
		parseLocation(locData);
		removePastAlarmTimes();
		// Built last, after every raw field is loaded.
		flags = new AlarmFlags(this);
	}

	/**
	 * Expects "latitude;longitude;offset", the format getLocationString produces. For example,
	 * "48.5;2.3;-30" sets location and sunOffset -30. Text without ';' is ignored. Any missing
	 * part or non-number is reported through TypeMigrator, leaving location unchanged. sunOffset
	 * is assigned before the coordinate range checks, so it can change even when location is
	 * rejected.
	 */
	public final void parseLocation(String locData) {
		if(!TextUtils.isEmpty(locData) && locData.contains(";")) {
			String[] locD = new String[3];
			try {
				locD = locData.split(";");
			}
			catch(Exception e) {
				TypeMigrator.reportException(new Exception("Wrong location data: "+locData));
			}
			try {
				double latitude = Double.parseDouble(locD[0]);
				double longitude = Double.parseDouble(locD[1]);
				sunOffset = Integer.parseInt(locD[2]);

				if(!SunriseSunsetPreference.isValidLatitude(latitude)) {
					TypeMigrator.reportException(new Exception("Wrong location latitude coordinates: "+locData));
				}
				else if(!SunriseSunsetPreference.isValidLongitude(longitude)) {
					TypeMigrator.reportException(new Exception("Wrong location longitude coordinates: "+locData));
				}
				else {
					location = new Location(latitude, longitude);
				}
			}
			catch(Exception e) {
				TypeMigrator.reportException(new Exception("Wrong location coordinates: "+locData));
			}
		}
	}

	/**
	 * If updateMissedAlarmsTime returns true, missed notifications are enabled and turn-off is not
	 * active, a missed-alarm notification is shown. Otherwise the code checks for rows with flag
	 * bit 8 or 64 set and bit 16 clear, and cancels missed notifications when there are none. It
	 * then returns the DAO's next alarm, which may be null, and logs it when logging is ready.
	 */
	public static BaseAlarm getNextAlarm(Context context) {
		AlarmDao dbHelper = new AlarmDao(context);

		if(dbHelper.updateMissedAlarmsTime() && NotificationSettings.isShowMissedNotifications(context)
				&& !AlarmPreferences.isTurnOffActive(context)) {
			new AlarmNotifications().showMissedAlarmsNotification(dbHelper.getAlarmIndex(context), context);
		}
		else {
			boolean hasActiveAlarms;
			try(Cursor cursor = dbHelper.query2("alarms", AlarmColumns.columns,
					"( flag & 8 = 8 OR flag & 64 = 64 ) AND flag & 16 = 0 ", null, "snooze_time")) {
				hasActiveAlarms = cursor.moveToFirst();
			}
			if(!hasActiveAlarms) {
				AlarmNotifications.cancelMissedAlarmNotifications(context);
			}
		}

		BaseAlarm baseAlarm = dbHelper.getNextAlarm(1);

		if(baseAlarm!=null) {
			if (AppLog.isContextReady(context)) {
				AppLog.logInfo(new StringBuilder("Next [").append(baseAlarm.type).append("] : ")
						.append(baseAlarm.description).append(" @ ").append(DateTimeUtils.formatTimestamp(baseAlarm.time)).append(" (").append(DateTimeUtils.formatTimestamp(baseAlarm.snoozeTime)).append(")").toString());
			}
		}
		return baseAlarm;
	}


	/**
	 * Сохраняет изменения, внесенные в будильник.
	 */
	public final void saveToDatabase(Context context) {
		AlarmDao dbWrapper = new AlarmDao(context);
		dbWrapper.updateAlarm(this);
	}


	/**
	 * Сравнение аварийных сигналов
	 * */
	@Override
	public final boolean equals(Object alarm) {
		if (this == alarm) {
			return true;
		}
		if (alarm == null) {
			return false;
		}
		if (getClass() != alarm.getClass()) {
			return false;
		}
		BaseAlarm a = (BaseAlarm)alarm;
		if (rowId != a.rowId) {
			return false;
		}
		return true;
	}

	/**
	 * rowId уникальный идентификатор для базы данных, поэтому хеш-код вычисляется из rowId
	 * */
	@Override
	public final int hashCode() {
		// Folds the high and low 32 bits of rowId together, consistent with equals; rowId 5 hashes
		// to 5.
		return (int)(this.rowId ^ (this.rowId >>> 32));
	}

	/**
	 * Возвращает является ли тревога таймером
	 */
	public final boolean isTimer() {
		return this.type==9;
	}

	/**
	 * Возвращает, является ли сигнал циклическим
	 */
	public final boolean isCyclic() {
		return this.type==7;
	}

	/**
	 * Возвращает, является ли сигнал сигналом типа ANY
	 * */
	public final boolean isAnyType() {
		return this.type==8;
	}

	/**
	 * Возвращает, является ли сигнал режимом цитирования
	 * */
	public final boolean isCitationMode() {
		return this.subType ==3;
	}

	/**
	 * Возвращает, включён ли режим математической задачи
	 * */
	public final boolean isMathProblemMode() {
		return this.subType ==4;
	}

	/**
	 * Возвращает, является ли режим отключения активным
	 * */
	public final boolean isDisablerMode() {
		// Subtypes 3, 4 and 5 need a disabler; getDisablerActivityClass picks the activity for
		// each.
		return isCitationMode() || isMathProblemMode() || this.subType ==5;
	}

	/**
	 * Возвращает название типа будильника
	 */
	public final String getTypeName() {
		// Types 2 to 5 have no name here and come out as, for example, "UNKNOWN_3".
		switch(this.type) {
			case 0:   return "EVERYDAY";
			case 1:  return  "WORK_DAYS";
			case 6:  return  "ANNUAL";
			case 7: return  "CYCLIC";
			case 8:  return  "ANY";
			case 9:   return  "TIMER";
			case 10:   return  "QUICK";
			default: return "UNKNOWN_"+this.type;
		}
	}

	/**
	 * Проверяет, находится ли текущий сигнал в состоянии дремлющего
	 */
	public final boolean isInSnoozeWindow(Context context, boolean logWindowDetails) {
		long currentTime = System.currentTimeMillis();
		if(logWindowDetails && AppLog.isContextReady(context))  {
			AppLog.logInfo("# Alarm: '"+description+"', "+(flags.hasFlag(256)?"processed, ":"NOT processed, ")+
					(flags.hasFlag(4)?"ended":"NOT ended"));
			AppLog.logInfo("Current time: "+ DateTimeUtils.formatTimestamp(currentTime));
			AppLog.logInfo("Set time: "+DateTimeUtils.formatTimestamp(this.time));
			AppLog.logInfo("Snooze time: "+ DateTimeUtils.formatTimestamp(this.snoozeTime));
			AppLog.logInfo("Snooze time + alarm length + 5sec: "+DateTimeUtils.formatTimestamp(this.snoozeTime+ alarmLength+ 5000L));
		}
		// This alarm is processed but not ended.
		return (flags.hasFlag(256)
				&& !flags.hasFlag(4)
				&& currentTime>=this.snoozeTime && currentTime<=this.snoozeTime+ alarmLength+ 5000L);
	}

	public abstract long calculateNextTime(long timestamp, Context context, boolean ignoreAlarmTimes);

	/**
	 * Called by setTime and setWeekDays after they change the schedule fields.
	 */
	public abstract void schedule(Context context, boolean updateEnabledState);

	public abstract void onCancel(Context context);

	public abstract void onUpdate(Context context, boolean unused);

	/**
	 * Copies shared settings into this alarm while setting its type to newType. rowId and
	 * extraLists are left as they were. weekDays, weekDaysCopy, alarmTimes, location and both byte
	 * arrays are assigned by reference, so the two alarms share those objects until one is
	 * replaced.
	 */
	public final void copyFrom(BaseAlarm alarm, int newType) {
		description = alarm.description;
		maxVolume = alarm.maxVolume;
		alarmLength = alarm.alarmLength;
		intervalData = alarm.intervalData;
		code = alarm.code;
		note = alarm.note;
		snoozeLength = alarm.snoozeLength;
		retryCount = alarm.retryCount;
		subType = alarm.subType;
		soundId = alarm.soundId;
		tag = alarm.tag;
		type = newType;
		hour = alarm.hour;
		minute = alarm.minute;
		this.weekDays = alarm.weekDays;
		time = alarm.time;
		this.snoozeTime = alarm.snoozeTime;
		createTime = alarm.createTime;
		this.extraFlags = alarm.extraFlags;
		this.volume = alarm.volume;
		this.volumeRaiseTime = alarm.volumeRaiseTime;
		this.alarmTimes = alarm.alarmTimes;
		this.extraInfo = alarm.extraInfo;
		this.weekDaysCopy = alarm.weekDaysCopy;
		repeatCount = alarm.repeatCount;
		deprecatedDataLength = alarm.deprecatedDataLength;
		deprecatedData = alarm.deprecatedData;
		secondaryDataLength = alarm.secondaryDataLength;
		secondaryData = alarm.secondaryData;
		// Rebuilt after the field copy, so it refers to this object rather than the source.
		flags = new AlarmFlags(this);
		location = alarm.location;
		sunOffset = alarm.sunOffset;
		removePastAlarmTimes();
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		try {
			BaseAlarm alarm = (BaseAlarm) super.clone();
			if (weekDays != null) {
				alarm.weekDays = new WeekdaySet(weekDays.daysMask, weekDays.startOnSunday);
			}
			if (alarmTimes != null) {
				alarm.alarmTimes = alarmTimes.clone();
			}
			alarm.extraLists = new HashMap<>(extraLists);
			alarm.flags = new AlarmFlags(alarm);
			return alarm;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException("Clone not supported", e);
		}
	}

	/**
	 * Keeps the date and seconds of the current time and replaces only hour and minute. Setting
	 * snoozeTime equal to time ends any snooze before rescheduling.
	 */
	public final void setTime(int hour, int minute, boolean updateEnabledState, ContextWrapper context) {
		this.hour = hour;
		this.minute = minute;

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);

		time = c.getTimeInMillis();
		this.snoozeTime = time;
		schedule(context, updateEnabledState);
	}

	/**
	 * Adds the date of time, normalized to noon, and sorts the list. An already present date is
	 * added again, not merged. onUpdate runs before the save.
	 */
	public final void addAlarmTime(Context context) {
		ArrayList<Long> existingTimesArray = LongListUtils.toList(getAlarmTimes());

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		DateTimeUtils.setNoon(c);
		existingTimesArray.add(c.getTimeInMillis());
		Collections.sort(existingTimesArray);

		alarmTimes = LongListUtils.toArray(existingTimesArray);
		onUpdate(context, false);
		saveToDatabase(context);
	}

	/**
	 * Returns an empty string when there is no location, which writeToParcel stores as is and
	 * parseLocation ignores.
	 */
	public final String getLocationString() {
		if(location!=null) {
			return location.getLatitude().toString()+";"+location.getLongitude().toString()+";"+sunOffset;
		}
		return "";
	}

	/**
	 * The first set flag among 131072, 262144, 524288 and 1048576 picks dawn, sunrise, sunset or
	 * dusk. sunOffset is split into hours and minutes. For example, -90 gives "[-1h 30m]" and 45
	 * gives "[+45m]", using localized unit suffixes, and 0 shows the label alone. The result is
	 * empty unless sun-based with a location and one of those flags.
	 */
	public final String getSunText(Context context) {
		String text = "";
		if(flags.isSunBased() && location!=null) {
			String sunLabel = "";
			if(flags.hasFlag(131072)) {
				sunLabel = context.getString(StringIds.cx_preferences_sunrisesunset_Dawn);
			}
			else if(flags.hasFlag(262144)) {
				sunLabel = context.getString(StringIds.cx_preferences_sunrisesunset_Sunrise);
			}
			else if(flags.hasFlag(524288)) {
				sunLabel = context.getString(StringIds.cx_preferences_sunrisesunset_Sunset);
			}
			else if(flags.hasFlag(1048576)) {
				sunLabel = context.getString(StringIds.cx_preferences_sunrisesunset_Dusk);
			}

			if(!TextUtils.isEmpty(sunLabel)) {
				if(sunOffset==0) {
					text = "\n" + sunLabel;
				}
				else {
					String op = sunOffset>0 ? "+" : "-";
					int offHour = Math.abs(sunOffset/60);
					int offMin = Math.abs(sunOffset%60);
					String off = "";
					if(offHour>0) {
						if(offMin==0) {
							off += offHour+context.getString(StringIds.cx_utils_calendar_short_hour);
						}
						else {
							off += offHour+context.getString(StringIds.cx_utils_calendar_short_hour)+" "+offMin+
									context.getString(StringIds.cx_utils_calendar_short_minutes);
						}
					}
					else {
						off += offMin+context.getString(StringIds.cx_utils_calendar_short_minutes);
					}
					off += "]";
					text = "\n"+sunLabel+" ["+op+off;
				}
			}
		}
		return text;
	}

	@Deprecated
	public final void setSecondaryDataFrom(Parcelable parcelable) {
		setSecondaryData(AlarmDataSerializer.serialize(parcelable));
	}

	/**
	 * Keeps secondaryDataLength equal to the array length, or 0 for null; writeToParcel relies on
	 * that length to decide whether bytes follow.
	 */
	public void setSecondaryData(byte[] secondaryData) {
		this.secondaryData = secondaryData;
		if (secondaryData != null) {
			this.secondaryDataLength = secondaryData.length;
		} else {
			this.secondaryDataLength = 0;
		}
	}

	/**
	 * Same length bookkeeping as setSecondaryData, for the deprecated array that the disabler
	 * parsers read.
	 */
	public final void setDeprecatedData(Parcelable parcelable) {
		byte[] data = AlarmDataSerializer.serialize(parcelable);
		this.deprecatedData = data;
		if (data != null) {
			this.deprecatedDataLength = data.length;
		} else {
			this.deprecatedDataLength = 0;
		}
	}

	/**
	 * Replaces the set instead of changing it, so a WeekdaySet shared by copyFrom is not altered;
	 * then reschedules with updateEnabledState true.
	 */
	public final void setWeekDays(int weekDays, Context context) {
		this.weekDays = new WeekdaySet(weekDays, DateTimeUtils.useUsCalendarStyle(context));
		schedule(context, true);
	}

	/**
	 * Validates the stored disabler data by parsing it. If parsing throws, the default activity is
	 * returned and the error is logged when logging is enabled. Subtype 5 maps to the QR scan
	 * activity without any check, and other subtypes get the default.
	 */
	public final Class getDisablerActivityClass(ContextWrapper context) {
		if (isCitationMode()) {
			try {
				CitationOptions.parse(context, deprecatedData);
			} catch (Exception e) {
				int logLevel = AppLog.DEFAULT_LEVEL;
				if (Logger2.isLoggingEnabled(context)) {
					AppLog.logError("E003: Incorrect citation disabler data.", e);
				}
				return AlarmClockApplication.instance.alarmActivities.defaultActivity;
			}
			return AlarmClockApplication.instance.alarmActivities.citationActivity;
		}
		if (isMathProblemMode()) {
			try {
				MathProblemOptions.parse(deprecatedData);
			} catch (Exception e) {
				int logLevel = AppLog.DEFAULT_LEVEL;
				if (Logger2.isLoggingEnabled(context)) {
					AppLog.logError("E004: Incorrect math problem disabler data.", e);
				}
				return AlarmClockApplication.instance.alarmActivities.defaultActivity;
			}
			return AlarmClockApplication.instance.alarmActivities.mathProblemActivity;
		}
		if (subType == 5) {
			return AlarmClockApplication.instance.alarmActivities.qrScanActivity;
		}
		return AlarmClockApplication.instance.alarmActivities.defaultActivity;
	}

	/**
	 * Types 0, 1, 7, 8 and 10 repeat; annual type 6 and timer type 9 do not.
	 */
	public final boolean isRepeating() {
		return type==1 || type==0 || isCyclic() || type==10 || isAnyType();
	}

	public final boolean isSnoozed() {
		return time != snoozeTime;
	}

	/**
	 * While snoozed, builds the snooze label plus the remaining time, separating only non-zero
	 * parts with spaces. For example, 1 h 5 min left gives label, hours, a space, then minutes. If
	 * days, hours and minutes are all zero, a fixed localized text replaces the duration.
	 * Otherwise flags 8, 32 and 4 are checked in that order, and the result is null when none is
	 * set.
	 */
	public final String getStatusText(Context context) {
		if(isSnoozed()) {
			long diff = snoozeTime - System.currentTimeMillis();
			Duration duration = new Duration(diff);
			String durationStr = AppUtils.getLocalizedString(StringIds.jacrqSoqbyehm, context)+" - ";
			if (duration.days == 0 && duration.hours == 0 && duration.minutes == 0) {
				durationStr = FileUtils.builderOf(durationStr)
						.append(AppUtils.getLocalizedString(StringIds.utusTrbpOmaMoehdn, context)).toString();
				return durationStr;
			}
			if (duration.days > 0) {
				context.getApplicationContext();
				durationStr += ((DisablerType) NotificationSettingsHandler.getInstance().delegate)
						.formatDays(duration.days, context);
				if (duration.hours > 0 || duration.minutes > 0) {
					durationStr = durationStr + " ";
				}
			}
			if (duration.hours > 0) {
				context.getApplicationContext();
				durationStr += ((DisablerType) NotificationSettingsHandler.getInstance().delegate)
						.formatHours(duration.hours, context);
				if (duration.minutes > 0) {
					durationStr =
							durationStr + " ";
				}
			}
			if (duration.minutes > 0) {
				context.getApplicationContext();
				durationStr += ((DisablerType) NotificationSettingsHandler.getInstance().delegate)
						.formatMinutes(duration.minutes, context);
			}

			return durationStr;
		}

		if(flags.hasFlag(8)) {
			return AppUtils.getLocalizedString(StringIds.jacrqMjufdz, context);
		}

		if(flags.hasFlag(32)) {
			return AppUtils.getLocalizedString(StringIds.jacrqNpvEwawakrn, context);
		}

		if(flags.hasFlag(4)) {
			return AppUtils.getLocalizedString(StringIds.jacrqEofrc, context);
		}

		return null;
	}
	/**
	 * Falls back to the relative time until snoozeTime when no status text applies.
	 */
	public String getDisplayText(Context context) {
		String statusText = getStatusText(context);

		if(statusText!=null) {
			return statusText;
		}
		else {
			return AppHelpers.formatRelativeTime(snoozeTime, context);
		}
	}
	public abstract String getDescription(Context context);

	/**
	 * Compares minutes of the day; if the alarm minute is at or before the calendar's, the day
	 * advances. For example, a calendar at 08:00 with an alarm at 07:30 compares 450 with 480,
	 * giving tomorrow 07:30, and an equal minute also advances.
	 */
	public final void computeNextTime(Calendar date, boolean updateEnabledState, Context context) {
		int alarmHour = hour;
		int alarmMinute = minute;
		Calendar c = date;
		com.google.android.play.core.appupdate.d_2.c(c);

		int alarmMinutes = alarmHour * 60 + alarmMinute;
		int calMinutes
				= c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		boolean inThePast =
				alarmMinutes <= calMinutes;
		if (inThePast) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		c.set(Calendar.HOUR_OF_DAY, alarmHour);
		c.set(Calendar.MINUTE, alarmMinute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		int nextOffset;
		if (weekDays.daysMask!=0) {
			// Maps Calendar.DAY_OF_WEEK to 0 for Monday through 6 for Sunday: Monday is (2+5)%7 =
			// 0 and Sunday is (1+5)%7 = 6. The scan finds the first selected day from the
			// candidate date onward.
			int calendarWeekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			for (nextOffset = 0; nextOffset < 7; nextOffset++) {
				int testDay = (calendarWeekday + nextOffset) % 7;
				if (weekDays.isDaySet(testDay)) {
					break;
				}
			}
		} else {
			// -1 leaves the date unchanged when no weekday is selected.
			nextOffset = -1;
		}
		if (nextOffset > 0) {
			c.add(Calendar.DAY_OF_WEEK, nextOffset);
		}

		applySunOffset(c);
		// While the result falls on a date in alarmTimes, or one hour either side of its noon, the
		// code recomputes from the current result, capped at 50 rounds. Each nested call also runs
		// findFreeTime when updateEnabledState is true.
		for (int tries = 0; tries < 50 && isNearAlarmTime(c.getTimeInMillis()); tries++) {
			computeNextTime(c, updateEnabledState, context);
		}
		if(updateEnabledState) {
			findFreeTime(c, false, context);
		}
	}

	/**
	 * Replaces the calendar time with the flagged solar event for that date, using civil zenith
	 * for dawn and dusk and official zenith for sunrise and sunset. It then adds sunOffset minutes
	 * and copies the result back into hour and minute. Without a location or sun flag, nothing
	 * changes.
	 */
	public final void applySunOffset(Calendar calendar) {
		if(flags.isSunBased() && location!=null) {
			TimeZone timeZone = TimeZone.getDefault();
			SolarEventCalculator sunCalculator = new SolarEventCalculator(location, timeZone);

			if(flags.hasFlag(131072)) {
				calendar.setTimeInMillis(sunCalculator.computeSunriseCalendar(Zenith.CIVIL,
						calendar).getTimeInMillis());
			}
			else if(flags.hasFlag(262144)) {
				calendar.setTimeInMillis(sunCalculator.computeSunriseCalendar(Zenith.OFFICIAL,
						calendar).getTimeInMillis());
			}
			else if(flags.hasFlag(524288)) {
				calendar.setTimeInMillis(sunCalculator.computeSunsetCalendar(Zenith.OFFICIAL,
						calendar).getTimeInMillis());
			}
			else if(flags.hasFlag(1048576)) {
				calendar.setTimeInMillis(sunCalculator.computeSunsetCalendar(Zenith.CIVIL,
						calendar).getTimeInMillis());
			}

			calendar.add(Calendar.MINUTE, sunOffset);
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
		}
	}

	/**
	 * Normalizes the input to noon of its day and matches an entry that is equal, or exactly one
	 * hour before or after. An empty list never matches.
	 */
	public final boolean isNearAlarmTime(long time) {
		long[] times = getAlarmTimes();
		if(times==null || times.length==0) {
			return false;
		}

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		DateTimeUtils.setNoon(c);
		time = c.getTimeInMillis();

		for(int i=0; i<times.length; ++i) {
			if(    time==times[i]
					|| time==times[i]-DateUtils.HOUR_IN_MILLIS
					|| time==times[i]+DateUtils.HOUR_IN_MILLIS) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Never returns null, so callers can iterate without a check, but a non-null result is the
	 * live array, not a copy.
	 */
	public final long[] getAlarmTimes() {
		if(alarmTimes==null) {
			return new long[0];
		}
		return alarmTimes;
	}

	public final void clearCustomData() {
		extraLists.clear();
	}

	/**
	 * Up to 12 rounds: if another row has the same time (or the same snooze_time when isSnooze),
	 * the calendar moves 5 seconds later and is checked again. The last round can shift without a
	 * recheck, so the result is at most 60 seconds later. Non-snooze searches also record hour and
	 * minute from the calendar before each shift.
	 */
	public final void findFreeTime(Calendar time, boolean isSnooze, Context context) {
		for (int i=0; i<12; ++i) {
			Context appContext;
			if (context != null) {
				try {
					appContext = context.getApplicationContext();
				} catch (Exception e) {
					appContext = null;
				}
			} else {
				appContext = null;
			}
			if (appContext == null) {
				AlarmClockApplication application = AlarmClockApplication.instance;
			}

			String sql;
			long timeInMillis = time.getTimeInMillis();

			if(isSnooze) {
				sql = "SELECT _id FROM alarms WHERE _id <> "+rowId+" AND snooze_time = "+timeInMillis;
			}
			else {
				sql = "SELECT _id FROM alarms WHERE _id <> "+rowId+" AND time = "+timeInMillis;
			}

			// Opens the shared database helper on device-protected storage if nothing has opened
			// it yet.
			if (AbstractDao.database == null) {
				AbstractDao.database = new AlarmDatabaseHelper(
						AlarmClockApplication.instance.createDeviceProtectedStorageContext(), "caynaxalarmclock", null, 15);
			}

			boolean closestFound = false;

			try(Cursor c = AbstractDao.database.getReadableDatabase().rawQuery(sql, null)) {
				closestFound = c.getCount()==0;
			}

			if(!closestFound) {
				if(!isSnooze) {
					hour = time.get(Calendar.HOUR_OF_DAY);
					minute = time.get(Calendar.MINUTE);
				}
				time.setTimeInMillis(timeInMillis+5000L);
			}
			else {
				break;
			}
		}
	}

	/**
	 * Flags alarms that need more than simple scheduling: type 6, cyclic monthly or annual, and
	 * cyclic daily with a range over 30 (31 is true, 30 is false). The same holds for flag 65536,
	 * more than 7 repeats, a snooze over 30 minutes, sun-based alarms and the day-of-week-in-month
	 * pattern.
	 */
	public final boolean requiresSpecialHandling() {

		if(type==6 || (isCyclic() && new RepeatValue(intervalData).getIntervalType()==RepeatValue.IntervalType.MONTHLY)
				|| (isCyclic() && new RepeatValue(intervalData).getIntervalType()==RepeatValue.IntervalType.DAILY
				&& new RepeatValue(intervalData).getIntervalRange()>30) || flags.hasFlag(65536)) {
			return true;
		}

		if(isCyclic() && new RepeatValue(intervalData).getIntervalType()==RepeatValue.IntervalType.ANNUAL) {
			return true;
		}

		if(repeatCount>7 || snoozeLength > DateUtils.MINUTE_IN_MILLIS*30 || flags.isSunBased() || isDayOfWeekInMonth()) {
			return true;
		}


		return false;
	}

	public final boolean isDayOfWeekInMonth() {
		if(!isCyclic()) {
			return false;
		}

		return new RepeatValue(intervalData).getIntervalType()==RepeatValue.IntervalType.DAY_OF_WEEK_IN_MONTH;
	}

	/**
	 * Applies global defaults. maxVolume and alarmLength are assigned before the volume setters,
	 * so the clamps use the new limits. Settings bits 4096, 128, 2048 and 1024 map to the same
	 * flag bits, and bit 2 maps to the paused flag. snoozeCount sets both retryCount and
	 * repeatCount, and the note is cleared.
	 */
	public final void loadSettings(AlarmSettings alarmSettings) {
		alarmLength = alarmSettings.length;
		code = alarmSettings.ringtone;
		note = "";
		maxVolume = alarmSettings.volume;
		flags.setFlagBits(4096, (alarmSettings.flags & 0x1000L) == 4096L);
		setVolume(alarmSettings.startVolume);
		setVolumeRaiseTime(alarmSettings.increasingTime);
		flags.setFlagBits(128, (alarmSettings.flags & 0x80L) == 128L);
		flags.setFlagBits(2048, (alarmSettings.flags & 0x800L) == 2048L);
		flags.setFlagBits(1024, (alarmSettings.flags & 0x400L) == 1024L);
		flags.setPausedFlag((alarmSettings.flags & 2L) == 2L);
		snoozeLength = alarmSettings.snoozeLength;
		retryCount = repeatCount = alarmSettings.snoozeCount;
	}

	/**
	 * Bound to this instance; rebuilt in every constructor, in copyFrom and in clone.
	 */
	public AlarmFlags flags;
}
