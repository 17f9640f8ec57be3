/*
 * Checked exception whose fixed message is built around the given day number.
 */
package calendar.grid;

import app.window.insets.StringFormats;

public final class NoCurrentDayException extends Exception {
    public NoCurrentDayException(int currentDay) {
        super(StringFormats.appendNumber(currentDay, "There is no current calendar day: "));
    }
}
