/*
 * Header row entry for AlarmsAdapter: its text is shown in the row and its id is the stable item
 * id.
 */
package app.alarmlist;

public final class HeaderItem {
    public final String text;
    public final long id;

    public HeaderItem(long id, String text) {
        this.text = text;
        this.id = id;
    }
}
