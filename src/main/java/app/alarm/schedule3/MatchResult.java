/*
 * Result of TimeMatcher.match: the match flag and the start-hour-window flag.
 */
package app.alarm.schedule3;

public final class MatchResult {
    public boolean isMatch;
    public boolean isHourBoundary;
}
