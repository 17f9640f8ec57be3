/*
 * Restores alarm profiles and alarms from an XML backup stream. The stream is parsed into a DOM,
 * and each <profile> element is imported or matched to a local profile, with the backup id mapped
 * to the local id in profileIdMap. Each <alarm> element is then checked field by field and
 * inserted as a row in the alarms table, and its profile id is translated through that map, so
 * profiles must be handled first. Every parse helper throws an Exception whose localized message
 * names the field, and the per-alarm catch turns that into one report line, so one bad alarm does
 * not stop the rest. After the inserts, local profiles are reapplied to alarms and alarm times are
 * recomputed; the report goes to resultMessage and a NamedFlag is returned.
 */
package app.backup2;

import util.LongListUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.drabedex.alarmclock.alarmdata.AnnualAlarmData;
import com.drabedex.alarmclock.alarmdata.AnyAlarmData;
import com.drabedex.alarmclock.alarmdata.AnyDeprecatedAlarmData;
import com.drabedex.alarmclock.alarmdata.CyclicAlarmData;
import com.drabedex.alarmclock.alarmdata.QuickAlarmData;
import com.drabedex.alarmclock.alarmdata.QuickAlarmDataDeprecated;
import com.drabedex.alarmclock.calberel.options.CitationOptions;
import com.drabedex.alarmclock.calberel.options.MathProblemOptions;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import app.alarm.prefs.XmlElementUtils;
import app.util.ValueSource;
import app.utils.AppUtils;
import selrelin.PromoHelper;
import app.log.AppLog;
import app.log2.Logger2;
import app.alarm3.RepeatRule;
import app.res.ids.ResourceAttrIds;
import app.res.ids.StringIds;
import alarm.db.AlarmDao;
import alarm.db.AlarmDatabaseHelper;
import alarm.db.AbstractDao;
import alarm.db.ProfileDao;
import alarm.AlarmSettings;
import alarm.DataException;
import alarm.FlagHolder;
import model.ImportSource;
import model.NamedFlag;
import data.AlarmDataSerializer;

@Deprecated
public final class AlarmBackupImporter {

    // Maps profile ids from the backup file to the ids of the profiles stored locally
    public static HashMap<Long, Long> profileIdMap;
    /**
     * Raw text of the element most recently read by a parse helper; each call overwrites it, and
     * because it is static it keeps the last value after an import.
     */
    public static String              lastText;
    /**
     * Report from the last importBackup run: either the no-alarms message or the per-alarm
     * success/error lines, set just before the post-import updates.
     */
    public static String              resultMessage;

    /**
     * Reads "days" and checks it against the alarm type: types 7 and 2 accept only 0xff or 0x200,
     * types 8 and 4 only 0x200, types 9 and 3 only 0x1ff, and every other type any value from 0 to
     * 127. For example, type 2 with days 511 (0x1ff) throws, while type 0 with 511 fails the
     * 0..127 range check.
     */
    public static int validateDays(int type, Element alarm, Context context) throws Exception {
        if (type == 7 || type == 2) {
            int days = parseInt(XmlElementUtils.getChild(alarm, "days"), "days", context);
            if (days != 0xff && days != 0x200) {
                // Unlike the range helpers, this message is built by plain concatenation of the
                // localized text and the field name.
                throw new Exception(AppUtils.getLocalizedString(StringIds.invalidValue, context) + " days");
            }
            return days;
        } else if (type == 8 || type == 4) {
            int days = parseInt(XmlElementUtils.getChild(alarm, "days"), "days", context);
            if (days != 0x200) {
                throw new Exception(AppUtils.getLocalizedString(StringIds.invalidValue, context) + " days");
            }
            return days;
        } else if (type == 9 || type == 3) {
            int days = parseInt(XmlElementUtils.getChild(alarm, "days"), "days", context);
            if (days != 0x1ff) {
                throw new Exception(AppUtils.getLocalizedString(StringIds.invalidValue, context) + " days");
            }
            return days;
        } else {
            // A missing or non-numeric element fails inside parseIntInRange with its own message
            // before any range check.
            return parseIntInRange(XmlElementUtils.getChild(alarm, "days"), "days", 0, 127, context);
        }
    }

    /**
     * Fails in three ways, each with a localized message naming the field: a null element gives
     * elementMissing, text that Integer.parseInt rejects gives invalidValue, and a number outside
     * the inclusive min..max gives valueOutOfRange. Text with surrounding spaces counts as invalid
     * because parseInt does not trim.
     */
    public static int parseIntInRange(Element element, String name, int min, int max, Context context) throws Exception {
        if (element == null) throw new Exception(PromoHelper.buildMessage(StringIds.elementMissing, context, new StringBuilder(), " ", name));
        int value;
        // Stored before parsing, so after a failure lastText still holds the text that was
        // rejected.
        lastText = element.getTextContent();

        try {
            value = Integer.parseInt(lastText);
        } catch (Exception e) {
            throw new Exception(PromoHelper.buildMessage(StringIds.invalidValue, context, new StringBuilder(), " ", name));
        }
        // Both bounds are inclusive; with min 5000 and max 3599000, 5000 passes and 4999 throws.
        if (value < min || value > max) throw new Exception(PromoHelper.buildMessage(StringIds.valueOutOfRange, context, new StringBuilder(), " ", name));
        return value;
    }

    /**
     * Same missing and invalid checks as parseIntInRange, with no bounds; callers that use it test
     * the value themselves.
     */
    public static int parseInt(Element element, String name, Context context) throws Exception {
        if (element == null) throw new Exception(PromoHelper.buildMessage(StringIds.elementMissing, context, new StringBuilder(), " ", name));
        lastText = element.getTextContent();
        try {
            return Integer.parseInt(lastText);
        } catch (Exception e) {
            throw new Exception(PromoHelper.buildMessage(StringIds.invalidValue, context, new StringBuilder(), " ", name));
        }
    }

    /**
     * The text must parse as an int and also equal one of values exactly as a string; the parsed
     * number is returned, not its index. For example, "07" parses to 7 but is rejected if the list
     * holds "7", and an empty values array rejects everything.
     */
    public static int parseIntFromList(Element element, String name, String[] values, Context context) throws Exception {
        if (element == null) throw new Exception(PromoHelper.buildMessage(StringIds.elementMissing, context, new StringBuilder(), " ", name));
        int result;
        lastText = element.getTextContent();
        try {
            result = Integer.parseInt(lastText);
        } catch (Exception e) {
            throw new Exception(PromoHelper.buildMessage(StringIds.invalidValue, context, new StringBuilder(), " ", name));
        }
        boolean isFound = false;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(lastText)) {
                isFound = true;
                break;
            }
        }
        if (!isFound) throw new Exception(PromoHelper.buildMessage(StringIds.invalidValue, context, new StringBuilder(), " ", name));
        return result;
    }

    /**
     * Long counterpart of parseIntInRange with only a lower bound. Callers pass Long.MIN_VALUE to
     * accept any long, 0 for non-negative fields and -1 for the profile id.
     */
    public static long parseLongAtLeast(Element element, String name, long min, Context context) throws Exception {
        if (element == null) throw new Exception(PromoHelper.buildMessage(StringIds.elementMissing, context, new StringBuilder(), " ", name));
        long value;
        lastText = element.getTextContent();

        try {
            value = Long.parseLong(lastText);
        } catch (Exception e) {
            throw new Exception(PromoHelper.buildMessage(StringIds.invalidValue, context, new StringBuilder(), " ", name));
        }
        if (value < min || value > Long.MAX_VALUE) throw new Exception(PromoHelper.buildMessage(StringIds.valueOutOfRange, context, new StringBuilder(), " ", name));
        return value;
    }

    /**
     * Reads and checks "repeat" by alarm type: type 5 allows 0 or 1, types 9 and 3 any int, type 2
     * 1 to 90, type 7 any int through the range helper, type 4 one of RepeatRule.REPEAT_VALUES,
     * type 8 only -1, and every other type only 0. Type 5 returns early; all other branches fall
     * through to the shared return.
     */
    public static int parseRepeat(int type, Element alarm, Context context) throws Exception {
        int repeat;

        if (type == 5) {
            repeat = parseInt(XmlElementUtils.getChild(alarm, "repeat"), "repeat", context);
            if (repeat != 1 && repeat != 0) throw new Exception(AppUtils.getLocalizedString(StringIds.invalidValue, context) + " repeat");
            return repeat;
        } else if (type == 9 || type == 3) {
            repeat = parseInt(XmlElementUtils.getChild(alarm, "repeat"), "repeat", context);
        } else if (type == 2) {
            repeat = parseIntInRange(XmlElementUtils.getChild(alarm, "repeat"), "repeat", 1, 90, context);
        } else if (type == 7) {
            repeat = parseIntInRange(XmlElementUtils.getChild(alarm, "repeat"), "repeat", Integer.MIN_VALUE, Integer.MAX_VALUE, context);
        } else if (type == 4) {
            Element repeatElement = XmlElementUtils.getChild(alarm, "repeat");
            // parseIntFromList compares strings, so the allowed ints are turned into their decimal
            // text first; a null table gives an empty list, which rejects every repeat value.
            int[] repeatValues = RepeatRule.REPEAT_VALUES;
            String[] values;
            if (repeatValues == null) {
                values = new String[0];
            } else {
                values = new String[repeatValues.length];
                for (int i = 0; i < repeatValues.length; i++) {
                    values[i] = Integer.toString(repeatValues[i]);
                }
            }
            repeat = parseIntFromList(repeatElement, "repeat", values, context);
        } else if (type == 8) {
            repeat = parseInt(XmlElementUtils.getChild(alarm, "repeat"), "repeat", context);
            if (repeat != -1) throw new Exception(AppUtils.getLocalizedString(StringIds.invalidValue, context) + " repeat");
        } else {
            repeat = parseInt(XmlElementUtils.getChild(alarm, "repeat"), "repeat", context);
            if (repeat != 0) throw new Exception(AppUtils.getLocalizedString(StringIds.invalidValue, context) + " repeat");
        }
        return repeat;
    }

    /**
     * Only a null element throws; an element with empty text returns "", so callers supply their
     * own fallback for blanks. Callers that treat a field as optional catch the exception and use
     * a default instead.
     */
    public static String getRequiredText(Element element, String name, Context context) throws Exception {
        if (element == null) throw new Exception(AppUtils.getLocalizedString(StringIds.elementMissing, context) + name);
        return element.getTextContent();
    }

    /**
     * Serializes the type-specific schedule data: type 4 builds AnyDeprecatedAlarmData and type 8
     * AnyAlarmData, both from anyAlarmDays; type 7 builds CyclicAlarmData; type 5 builds
     * QuickAlarmDataDeprecated only when repeat is 0; type 6 builds AnnualAlarmData. Types 8, 7
     * and 6 are checked against hour and minute through verifyAlarmData. Any other type or
     * combination returns null, and every exception here reaches the per-alarm catch in
     * importBackup.
     */
    public static byte[] buildAlarmData(int hour, int minute, int type, int repeat, Element alarm, Context context) throws Exception {
        if (type == 4) {
            String s = getRequiredText(XmlElementUtils.getChild(alarm, "anyAlarmDays"), "anyAlarmDays", context);
            return AlarmDataSerializer.serialize(new AnyDeprecatedAlarmData(LongListUtils.parseLongs(s)));
        } else if (type == 8) {
            String s = getRequiredText(XmlElementUtils.getChild(alarm, "anyAlarmDays"), "anyAlarmDays", context);
            AnyAlarmData anyAlarmData = new AnyAlarmData(LongListUtils.parseLongs(s));
            anyAlarmData.verifyAlarmData(hour, minute);
            return AlarmDataSerializer.serialize(anyAlarmData);
        } else if (type == 7) {
            String s = getRequiredText(XmlElementUtils.getChild(alarm, "cyclicAlarmDays"), "cyclicAlarmDays", context);
            CyclicAlarmData cyclicAlarmData = new CyclicAlarmData(LongListUtils.parseLongs(s));
            // The initial annual date is optional and is only parsed when the element exists;
            // otherwise the CyclicAlarmData keeps whatever its constructor set.
            if (XmlElementUtils.getChild(alarm, "cyclicInitialAnnualDate") != null) {
                cyclicAlarmData.setInitialAnnualDate(parseLongAtLeast(XmlElementUtils.getChild(alarm, "cyclicInitialAnnualDate"), "cyclicInitialAnnualDate", Long.MIN_VALUE, context));
            }
            cyclicAlarmData.verifyAlarmData(hour, minute);
            return AlarmDataSerializer.serialize(cyclicAlarmData);
        } else if (type == 5 && repeat == 0) {
            long val = parseLongAtLeast(XmlElementUtils.getChild(alarm, "quickAlarmDays"), "quickAlarmDays", Long.MIN_VALUE, context);
            return AlarmDataSerializer.serialize(new QuickAlarmDataDeprecated(val));
        } else if (type == 6) {
            long date = parseLongAtLeast(XmlElementUtils.getChild(alarm, "annualStartDate"), "annualStartDate", Long.MIN_VALUE, context);
            AnnualAlarmData annualAlarmData = new AnnualAlarmData(date);
            annualAlarmData.verifyAlarmData(hour, minute);
            return AlarmDataSerializer.serialize(annualAlarmData);
        }
        return null;
    }

    /**
     * Builds the options blob for disabler 4 (math problem) and 3 (citation); every other disabler
     * gets null. Parse failures are swallowed, so a missing or unmatched field leaves the options
     * object's default mode or type, and this method never throws from parsing.
     */
    public static byte[] buildAlarmOptions(int disabler, Element alarm, Context context) {
        if (disabler == 4) {
            MathProblemOptions mathProblemOptions = new MathProblemOptions();
            try {
                mathProblemOptions.mode = parseIntFromList(XmlElementUtils.getChild(alarm, "mathProblemDifficulty"), "mathProblemDifficulty", AppUtils.getLocalizedStringArray(ResourceAttrIds.mathProblemDifficulties, context), context);
            } catch (Exception ignored) {}
            return AlarmDataSerializer.serialize(mathProblemOptions);
        } else if (disabler == 3) {
            CitationOptions citationOptions = new CitationOptions(context);
            try {
                citationOptions.type = parseIntFromList(XmlElementUtils.getChild(alarm, "citationProblemType"), "citationProblemType", AppUtils.getLocalizedStringArray(ResourceAttrIds.citationProblemTypes, context), context);
            } catch (Exception ignored) {}
            return AlarmDataSerializer.serialize(citationOptions);
        }
        return null;
    }

    /**
     * Imports one backup and returns a NamedFlag with a user message. Only a SAXException from
     * parsing returns a false flag, with nothing written. Otherwise profiles are imported, then
     * alarms, then the post-import updates run, and the result is true even if some alarms failed;
     * those failures are listed only in resultMessage.
     */
    public static NamedFlag importBackup(InputStream inputStream, String filename, ImportSource importSource, Context context) {
        Document     document;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            document = XmlElementUtils.parse(inputStream);
        } catch (SAXException e) {

            if (Logger2.isLoggingEnabled(context)) {
                AppLog.logError(AppUtils.getLocalizedString(StringIds.fileParseError, context), e);
            }

            // Early exit before any database change, so a malformed file leaves profiles and
            // alarms untouched.
            return new NamedFlag(PromoHelper.buildMessage(StringIds.fileParseError, context, new StringBuilder(), " ", filename), false);
        }

        Element         documentElement = document.getDocumentElement();
        Element[]     profiles        = XmlElementUtils.getChildren(documentElement, "profile");
        if (profiles == null || profiles.length == 0) {
            // profileIdMap is replaced on every import, so mappings from an earlier run never leak
            // into this one.
            profileIdMap = new HashMap<>();
        } else {
            profileIdMap = new HashMap<>(profiles.length);
            ProfileDao profileDao = new ProfileDao(context);
            ArrayList<AlarmSettings> currentProfiles = profileDao.getAllProfiles();
            // Local profiles indexed by name; if two share a name, the later one's id wins. The
            // map is built before the loop, so profiles inserted during this import are not in it.
            HashMap<String, Long> profileMap = new HashMap<>(currentProfiles.size());
            for (AlarmSettings profile : currentProfiles) {
                profileMap.put(profile.name, profile.id);
            }

            // Each profile is handled independently; any exception is printed and skipped, so that
            // profile gets no mapping and alarms pointing to it end up with profile -1.
            for (int i = 0; i < profiles.length; i++) {
                try {
                    String name = getRequiredText(XmlElementUtils.getChild(profiles[i], "name"), "name", context);
                    // A name that ValueSource reports as empty is replaced by the localized
                    // default profile name before any lookup or insert.
                    if (ValueSource.isEmpty(name)) {
                        name = AppUtils.getLocalizedString(StringIds.defaultProfileName, context);
                    }
                    AlarmSettings alarmProfile = new AlarmSettings(name);
                    // Optional fields such as length, start_volume, increasing_time and the snooze
                    // values are only validated when present; otherwise the AlarmSettings defaults
                    // stay.
                    if (XmlElementUtils.getChild(profiles[i], "length") != null) {
                        alarmProfile.length = parseIntInRange(XmlElementUtils.getChild(profiles[i], "length"), "length", 5000, 3599000, context);
                    }
                    // The ringtone element is required, but empty text falls back to the
                    // "CODE_default_alarm" marker.
                    alarmProfile.ringtone = getRequiredText(XmlElementUtils.getChild(profiles[i], "ringtone"), "ringtone", context);
                    if (TextUtils.isEmpty(alarmProfile.ringtone)) {
                        alarmProfile.ringtone = "CODE_default_alarm";
                    }
                    alarmProfile.volume = parseIntInRange(XmlElementUtils.getChild(profiles[i], "volume"), "volume", 0, 100, context);
                    // flag and settings_flag are required and must be non-negative; a failure here
                    // drops the whole profile.
                    alarmProfile.flags = parseLongAtLeast(XmlElementUtils.getChild(profiles[i], "flag"), "flag", 0L, context);
                    alarmProfile.settingsFlag = new FlagHolder(parseLongAtLeast(XmlElementUtils.getChild(profiles[i], "settings_flag"), "settings_flag", 0L, context));
                    if (XmlElementUtils.getChild(profiles[i], "start_volume") != null) {
                        alarmProfile.startVolume = parseIntInRange(XmlElementUtils.getChild(profiles[i], "start_volume"), "start_volume", 0, 100, context);
                    }
                    if (XmlElementUtils.getChild(profiles[i], "increasing_time") != null) {
                        alarmProfile.increasingTime = parseIntInRange(XmlElementUtils.getChild(profiles[i], "increasing_time"), "increasing_time", 5000, 3599000, context);
                    }
                    if (XmlElementUtils.getChild(profiles[i], "snooze_length") != null) {
                        alarmProfile.snoozeLength = parseIntInRange(XmlElementUtils.getChild(profiles[i], "snooze_length"), "snooze_length", 60000, 3599000, context);
                    }
                    if (XmlElementUtils.getChild(profiles[i], "snooze_count") != null) {
                        alarmProfile.snoozeCount = parseIntInRange(XmlElementUtils.getChild(profiles[i], "snooze_count"), "snooze_count", 0, 100, context);
                    }
                    // The backup id is read after all other fields, so any earlier failure means
                    // no mapping is recorded for this profile.
                    long oldId = parseLongAtLeast(XmlElementUtils.getChild(profiles[i], "_id"), "_id", 0L, context);
                    // A profile with flag 2048 set overwrites the local default profile instead of
                    // being inserted. If fetching or copying into the default throws DataException
                    // the profile is skipped, and if the update fails no mapping is added.
                    if (alarmProfile.isFlag2048Set()) {
                        AlarmSettings defaultProfile;
                        try {
                            defaultProfile = profileDao.getDefaultProfile();
                            defaultProfile.copyFrom(alarmProfile);
                        } catch (DataException dataException) {
                            continue;
                        }
                        try {
                            profileDao.updateProfile(defaultProfile);
                            profileIdMap.put(oldId, defaultProfile.id);
                        } catch (DataException dataException) {}
                    } else if (profileDao.isProfileNameAvailable(name)) {
                        ContentValues values = ProfileDao.toContentValues(alarmProfile);
                        long newId = profileDao.getDatabase().getWritableDatabase().insert("profiles", null, values);
                        if (newId != -1) {
                            profileIdMap.put(oldId, newId);
                        }
                    } else if (profileMap.containsKey(name)) {
                        profileIdMap.put(parseLongAtLeast(XmlElementUtils.getChild(profiles[i], "_id"), "_id", 0L, context), profileMap.get(name));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Element[] alarms = XmlElementUtils.getChildren(documentElement, "alarm");
        String message = "";

        String sm = "";
        if (alarms == null || alarms.length == 0) {
            // With no alarms the report is only this message; the version header below is not
            // added.
            sm = AppUtils.getLocalizedString(StringIds.noAlarmsFound, context);
        } else {
            Node appName = XmlElementUtils.getChild(documentElement, "appVersionName");
            if (appName != null) {
                // The backup's app version, if present, becomes the first report line, in
                // brackets.
                stringBuilder.append("[" + appName.getTextContent() + "]\n");
            }

            Context applicationContext = null;
            try {
                applicationContext = context.getApplicationContext();
            } catch (Exception ignored) {}
            if (applicationContext == null) {
                applicationContext = AlarmClockApplication.instance;
            }

            String quickAlarmData = "";
            for (int i = 0; i < alarms.length; i++) {
                // Reset for each alarm so JSON built for an earlier type 5 alarm is not stored
                // with the next one.
                quickAlarmData = "";
                try {
                    // Fields are read in a fixed order, and the first failure aborts this alarm.
                    // message is read second so that later failures can name it in the report
                    // line.
                    int type = parseIntInRange(XmlElementUtils.getChild(alarms[i], "type"), "type", 0, 9, context);
                    message = getRequiredText(XmlElementUtils.getChild(alarms[i], "message"), "message", context);
                    int hour = parseIntInRange(XmlElementUtils.getChild(alarms[i], "hour"), "hour", 0, 23, context);
                    int minute = parseIntInRange(XmlElementUtils.getChild(alarms[i], "minutes"), "minutes", 0, 59, context);
                    // validateDays and parseRepeat both depend on type, so type must be parsed
                    // first.
                    int days = validateDays(type, alarms[i], context);
                    int volume = parseIntInRange(XmlElementUtils.getChild(alarms[i], "volume"), "volume", 0, 100, context);
                    long time = parseLongAtLeast(XmlElementUtils.getChild(alarms[i], "time"), "time", 0L, context);
                    int length = parseIntInRange(XmlElementUtils.getChild(alarms[i], "length"), "length", 5000, 3599000, context);
                    int repeat = parseRepeat(type, alarms[i], context);
                    String ringtone = getRequiredText(XmlElementUtils.getChild(alarms[i], "ringtone"), "ringtone", context);
                    if (ValueSource.isEmpty(ringtone)) {
                        ringtone = "CODE_default_alarm";
                    }
                    long snoozeTime = parseLongAtLeast(XmlElementUtils.getChild(alarms[i], "snooze_time"), "snooze_time", 0L, context);
                    // The snooze length bound here is 60000 to 86340000, wider than the 3599000
                    // maximum used for profiles.
                    int snoozeLength = parseIntInRange(XmlElementUtils.getChild(alarms[i], "snooze_length"), "snooze_length", 60000, 86340000, context);
                    int snoozeCount = parseIntInRange(XmlElementUtils.getChild(alarms[i], "snooze_count"), "snooze_count", 0, 100, context);
                    int snoozeCountLeft = parseIntInRange(XmlElementUtils.getChild(alarms[i], "snooze_count_left"), "snooze_count_left", 0, 100, context);
                    long flags = parseLongAtLeast(XmlElementUtils.getChild(alarms[i], "flag"), "flag", 0L, context);
                    // When bit 0x40 is set, bit 0x10 is cleared; bit 0x40 itself is never kept
                    if ((flags & 0x40L) == 0x40L) {
                        flags &= ~0x10L;
                    }
                    flags &= ~0x40L;
                    int disabler = parseInt(XmlElementUtils.getChild(alarms[i], "disabler"), "disabler", context);
                    // Accepted disablers are -1, 0, 3, 4 and 5; any other value throws and is
                    // reported by the catch below. Disabler 5 passes but gets null options.
                    if (disabler == -1 || disabler == 0 || (disabler >= 3 && disabler <= 5)) {
                        byte[] options = buildAlarmOptions(disabler, alarms[i], context);
                        byte[] alarmData = buildAlarmData(hour, minute, type, repeat, alarms[i], context);
                        // Deprecated quick alarms are stored as type 10 with JSON data
                        if (type == 5) {
                            // The deprecated data is read back from the bytes just serialized,
                            // copied into a QuickAlarmData with its checked days and timezone
                            // offset, and stored as JSON. Type 10 lies outside the 0..9 accepted
                            // on input, so it only comes from this conversion.
                            QuickAlarmDataDeprecated quickAlarmOld = QuickAlarmDataDeprecated.getQuickAlarmData(alarmData);
                            QuickAlarmData quickAlarmData1 = new QuickAlarmData(quickAlarmOld.checkedDays);
                            quickAlarmData1.timezoneOffset = quickAlarmOld.mTimezoneOffset;
                            Gson gson = new Gson();
                            quickAlarmData = gson.toJson(quickAlarmData1);
                            type = 10;
                        }
                        // start_volume and increasing_time are required for alarms, although they
                        // are optional for profiles.
                        int startVolume = parseIntInRange(XmlElementUtils.getChild(alarms[i], "start_volume"), "start_volume", 0, 100, context);
                        int increasingTime = parseIntInRange(XmlElementUtils.getChild(alarms[i], "increasing_time"), "increasing_time", 5000, 3599000, context);
                        String skipDays;
                        try {
                            // skip_days and ringtone_name are optional: a missing element gives
                            // null, while gps below falls back to an empty string.
                            skipDays = getRequiredText(XmlElementUtils.getChild(alarms[i], "skip_days"), "skip_days", context);
                        } catch (Exception e) {
                            skipDays = null;
                        }
                        String ringtoneName;
                        try {
                            ringtoneName = getRequiredText(XmlElementUtils.getChild(alarms[i], "ringtone_name"), "ringtone_name", context);
                        } catch (Exception e) {
                            ringtoneName = null;
                        }
                        // The backup profile id is translated through profileIdMap; anything
                        // unmapped, including -1 and profiles whose import failed, becomes -1.
                        // Example: backup profile 3 inserted locally as 12 gives 12, while profile
                        // 7 absent from the map gives -1.
                        long profile = parseLongAtLeast(XmlElementUtils.getChild(alarms[i], "profile"), "profile", -1L, context);
                        if (profileIdMap.containsKey(Long.valueOf(profile))) {
                            profile = profileIdMap.get(Long.valueOf(profile));
                        } else {
                            profile = -1L;
                        }
                        String gps;
                        try {
                            gps = getRequiredText(XmlElementUtils.getChild(alarms[i], "gps"), "gps", context);
                        } catch (Exception e) {
                            gps = "";
                        }
                        // Arguments are positional and must keep buildValues' parameter order,
                        // since several neighbours share a type and a swap would still compile.
                        ContentValues values = AlarmDao.buildValues(type, hour, minute, days, message, volume, time, length, repeat, ringtone, snoozeLength, snoozeTime, snoozeCount, snoozeCountLeft, flags, disabler, options, alarmData, startVolume, increasingTime, skipDays, ringtoneName, profile, gps, quickAlarmData);
                        // Creates the shared database helper on device-protected storage if none
                        // exists yet, using the application instance rather than the context
                        // passed in.
                        if (AbstractDao.database == null) {
                            Context deviceProtectedContext = AlarmClockApplication.instance.createDeviceProtectedStorageContext();
                            AbstractDao.database = new AlarmDatabaseHelper(deviceProtectedContext, "caynaxalarmclock", null, 15);
                        }
                        SQLiteOpenHelper databaseHelper = AbstractDao.database;
                        // insert returns -1 on failure; either way one line is added, numbered
                        // from 1 by backup order.
                        if (databaseHelper.getWritableDatabase().insert("alarms", null, values) != -1) {
                            stringBuilder.append("\n" + AppUtils.getLocalizedString(StringIds.importSuccess, context) + " " + AppUtils.getLocalizedString(StringIds.alarm, context) + " " + (i + 1) + ": " + message);
                        } else {
                            stringBuilder.append("\n" + AppUtils.getLocalizedString(StringIds.importError, context) + " " + AppUtils.getLocalizedString(StringIds.alarm, context) + " " + (i + 1) + ": " + message);
                        }
                    } else {
                        throw new Exception(AppUtils.getLocalizedString(StringIds.invalidValue, context) + " " + "disabler");
                    }
                } catch (Exception e) {
                    // Any exception from this alarm's parsing or building becomes one error line
                    // with the exception message in parentheses, and the loop moves on.
                    stringBuilder.append("\n" + AppUtils.getLocalizedString(StringIds.importError, context) + " " + AppUtils.getLocalizedString(StringIds.alarm, context) + " " + (i + 1) + ": " + message + " (" + e.getMessage() + ")");
                }
            }
            sm = stringBuilder.toString();
        }

        // Set whether or not any alarm was imported, so callers can always read the latest report.
        resultMessage = sm;


        // Runs after every import that got past parsing: each local profile without flag 2048 is
        // applied again to the alarms that use it, including the rows just inserted.
        Context applicationContext = context.getApplicationContext();
        ProfileDao profileDao = new ProfileDao(applicationContext);
        ArrayList<AlarmSettings> profileList = profileDao.getAllProfiles();
        if (!profileList.isEmpty()) {
            applicationContext = context.getApplicationContext();
            AlarmDao alarmDao = new AlarmDao(applicationContext);

            for (AlarmSettings profile : profileList) {
                if (!profile.isFlag2048Set()) {
                    alarmDao.updateAlarmsForSettings(profile);
                }
            }
        }

        // Missed alarm times are updated first, then all alarm times are recomputed, so the
        // imported alarms get their schedule without a separate call.
        AlarmDao dao       = new AlarmDao(context);
        dao.updateMissedAlarmsTime();
        dao.updateAlarmTimes();

        // Only the message differs by source: the APP_CACHE_GOOGLE_DRIVE source names the service,
        // and every other source names the file.
        if (importSource == ImportSource.APP_CACHE_GOOGLE_DRIVE) {
            return new NamedFlag(
                    AppUtils.getLocalizedString(StringIds.alarmsRestored, context)
                    + " " + AppUtils.getLocalizedString(StringIds.googleDrive, context),
                    true);
        } else {
            return new NamedFlag(PromoHelper.buildMessage(StringIds.alarmsRestored, context, new StringBuilder(), " ", filename), true);
        }
    }

}
