/*
 * Holds a poll's questions in an array, alongside a string-to-string map.
 */
package app.poll;

import java.util.HashMap;

public final class PollData {
    public PollQuestion[] items;
    public HashMap<String, String> lookup;
}
