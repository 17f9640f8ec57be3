/*
 * Converts between ';'-separated text and long arrays or lists. parse splits the text and trims
 * each part, join writes the values with no spaces, and the list helpers box or unbox element by
 * element. The remaining methods just delegate to these.
 */
package util;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of longs and their stored text form: the values joined by ';' (skip_days, "cb").
 */
public final class LongListUtils {

    private LongListUtils() {
    }

    /** Parses the stored text; null or empty gives an empty array. */
    public static long[] parse(String s) {
        if (s == null || s.isEmpty()) {
            return new long[0];
        }
        // An empty middle part, as in "1;;2", makes Long.parseLong throw NumberFormatException.
        // Trailing separators are dropped by split, so "1;2;" gives [1, 2].
        String[] parts = s.split(";");
        long[] result = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Long.parseLong(parts[i].trim());
        }
        return result;
    }

    public static long[] parseLongs(String s) {
        return parse(s);
    }

    public static long[] parseLongArray(String s) {
        return parse(s);
    }

    public static String join(long[] values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (long v : values) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(v);
            }
        }
        return sb.toString();
    }

    public static String join(List<Long> values) {
        return join(toLongArray(values));
    }

    public static ArrayList<Long> toList(long[] values) {
        ArrayList<Long> list = new ArrayList<>();
        if (values != null) {
            for (long v : values) {
                list.add(v);
            }
        }
        return list;
    }

    public static long[] toLongArray(List<Long> values) {
        // A null list gives an empty array; a null element makes unboxing throw
        // NullPointerException.
        long[] result = new long[values == null ? 0 : values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    public static long[] toArray(List<Long> values) {
        return toLongArray(values);
    }
}
