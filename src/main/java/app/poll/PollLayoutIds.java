/*
 * Lists integer resource ids for the poll layouts as non-final static fields, with the activity
 * and fragment layouts first and the smaller view layouts after.
 */
package app.poll;

public final class PollLayoutIds {


    public static int cxpoll_activity_poll = 2131558465;
    public static int cxpoll_fragment_pollintro = 2131558467;
    public static int cxpoll_fragment_pollsummary = 2131558468;
    public static int cxpoll_fragment_poll = 2131558466;

    public static int cxpoll_view_poll_multiple = 2131558469;
    public static int cxpoll_view_poll_single = 2131558470;
    public static int cxpoll_view_poll_suggestion = 2131558471;
    public static int cxpoll_view_pollsummary = 2131558472;
    public static int cxpoll_view_radio = 2131558473;
}
