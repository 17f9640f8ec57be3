/*
 * Lists integer resource ids for the poll's text strings as non-final static fields, so the values
 * can be reassigned at run time. The strings cover titles, previous, next and send labels, and
 * sent, error and connection messages.
 */
package app.poll;

public final class PollStringIds {


    public static int cxPoll = 2131951791;
    public static int cxPollEng = 2131951792;
    public static int cxPoll_Intro = 2131951795;
    public static int cxPoll_Previous = 2131951802;
    public static int cxPoll_Next = 2131951797;
    public static int cxPoll_Send = 2131951803;
    public static int cxPoll_NameAndVersion = 2131951796;
    public static int cxPoll_PollWasSent = 2131951800;
    public static int cxPoll_PollWasntSent = 2131951801;
    public static int cxPoll_PleaseFillOutPollFirst = 2131951799;
    public static int cxPoll_Error_ConnectionTimeout = 2131951794;
    public static int cxPoll_Error_ConnectionError = 2131951793;
    public static int cxPoll_PleaseEnableInernetConnection = 2131951798;
    public static int cxPoll_SendingPoll = 2131951804;
}
