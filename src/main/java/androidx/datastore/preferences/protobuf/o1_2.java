package androidx.datastore.preferences.protobuf;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored lists of widget ids ("key_widgetIDs3", "key_widgetIDs4"): the ids in decimal, joined by
 * ','. A single id is stored as its decimal text alone.
 */
public final class o1_2 {

    private o1_2() {
    }

    /** Appends id to the list. */
    public static String a(int id, String list) {
        return list == null || list.isEmpty() ? Integer.toString(id) : list + "," + id;
    }

    /** Parses the list; null or empty gives an empty array. */
    public static int[] c(String list) {
        List<Integer> ids = parse(list);
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    /** Removes every occurrence of id from the list. */
    public static String e(int id, String list) {
        StringBuilder sb = new StringBuilder();
        for (int value : parse(list)) {
            if (value != id) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(value);
            }
        }
        return sb.toString();
    }

    private static List<Integer> parse(String list) {
        List<Integer> ids = new ArrayList<>();
        if (list != null) {
            for (String part : list.split(",")) {
                if (!part.trim().isEmpty()) {
                    ids.add(Integer.parseInt(part.trim()));
                }
            }
        }
        return ids;
    }
}
