package app.alarmlist;

/**
 * Receives a tap on an alarm row; the list screen's handler opens the alarm's editor.
 */
public interface OnAlarmClickListener {
}
