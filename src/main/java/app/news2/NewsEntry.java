/*
 * Plain mutable holder for one news item's title, URL, timestamp and read flag.
 */
package app.news2;

public final class NewsEntry {

    public boolean read;
    public long timestamp;
    public String title;
    public String url;
}
