/*
 * Mutable holder pairing a log message with its epoch-millisecond creation time.
 */
package app.log2;

public final class LogEntry {

    public long timestamp;
    public String message;

}
