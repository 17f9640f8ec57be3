package com.drabedex.alarmclock.alarmdata;

/**
 * Thrown when stored annual alarm data cannot be read.
 */
public class BirthdayDataException extends Exception {
    public BirthdayDataException(String message) {
        super(message);
    }
}
