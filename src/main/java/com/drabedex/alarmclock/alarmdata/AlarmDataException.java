/*
 * Checked exception carrying a message, thrown when stored alarm data is empty.
 */
package com.drabedex.alarmclock.alarmdata;

public class AlarmDataException extends Exception {
  public AlarmDataException(String label) {
    super(label);
  }
}
