/*
 * Describes one poll question; getKey joins category and name with an underscore, so category a
 * and name b give a_b.
 */
package app.poll;

public final class PollQuestion {
    public String title;
    public String name;
    public String category;
    public String[] keys;
    public String[] values;

    public final String getKey() {
        return category + "_" + name;
    }
}
