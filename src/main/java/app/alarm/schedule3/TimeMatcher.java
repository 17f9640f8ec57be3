/*
 * Contract for schedules that test one millisecond timestamp and report a MatchResult.
 */
package app.alarm.schedule3;

public interface TimeMatcher
{
    public abstract MatchResult match(long time);
}
