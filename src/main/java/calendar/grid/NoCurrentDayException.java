package calendar.grid;

public final class NoCurrentDayException extends Exception {
    public NoCurrentDayException(int currentDay) {
        // The message carries the day number that had no matching cell.
        super("There is no current calendar day: " + currentDay);
    }
}
