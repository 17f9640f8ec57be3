/*
 * Lists integer resource ids of views inside the poll layouts as non-final static fields. They are
 * grouped by the prefix in their names: question views, activity and pager views, and summary
 * views.
 */
package app.poll;

public final class PollViewIds {

    public static int poll_layAnswers = 2131362661;
    public static int poll_txtQuestion = 2131362662;

    public static int main_layDetails = 2131362517;
    public static int cxPoll_btnPrevious = 2131362118;
    public static int cxPoll_btnNext = 2131362117;
    public static int cxPoll_pager = 2131362120;

    public static int cxPoll_layMain = 2131362119;
    public static int cxPoll_MainCoordinatorLayout = 2131362116;
    public static int pollIndicator = 2131362653;
    public static int poll_edtSuggestion = 2131362659;

    public static int pollSummary_layMain = 2131362656;
    public static int pollSummary_txtQuestion = 2131362658;
    public static int pollSummary_txtAnswer = 2131362657;
    public static int pollSummary_layAnswers = 2131362655;
    public static int pollSummary_btnSend = 2131362654;
    public static int poll_groupAnswers = 2131362660;
}
