package items;

import java.util.ArrayList;

public final class EntryList {

    public ArrayList entries;

    public static final class Entry implements Comparable {
        public int width;
        public String lang;
        public String url;

        /**
         * Sorts ascending by width. On equal width, an entry with null lang compares greater than
         * one with a lang set, and entries alike in that respect compare equal.
         */
        @Override
        public final int compareTo(Object b) {
            int b2 = ((Entry) b).width;
            int w = this.width;
            String bl = ((Entry) b).lang;
            return w == b2 ? (lang == null) == (bl == null) ? 0 : lang == null ? 1 : -1 : w > b2 ? 1 : -1;
        }

        @Override
        public final String toString() {
            return "Entry{width=" + this.width + ", lang='" + this.lang + "', url='" + this.url + "'}";
        }
    }

    public EntryList() {
        this.entries = new ArrayList();
    }

    /**
     * This constructor leaves entries null.
     */
    public EntryList(int i) {
    }
}
