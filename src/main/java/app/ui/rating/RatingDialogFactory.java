/*
 * Assembles a rating dialog for an activity. It sets fixed state values, builds two poll questions
 * (one with localized answers, one with ratings 1 to 5), wraps them in poll data, and pre-fills
 * answers describing the device and app. Each call builds a fresh dialog, and nothing is shared
 * between calls.
 */
package app.ui.rating;

import android.content.pm.PackageInfo;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Locale;

import app.poll.PollData;
import app.poll.PollQuestion;
import app.rating.RatingDialog;
import app.res.ids.StringIds;
import app.layout.TextStyleIds;
import app.utils.AppUtils;

public final class RatingDialogFactory {

    public static RatingDialog createRatingDialog(FragmentActivity activity) {
        /* Create dialog state */
        RatingDialog.State state = new RatingDialog.State();
        // The same two values are copied both into state and directly onto the dialog fields
        // below.
        state.minRating = 4.0f;
        state.count = 8;
        RatingDialog dialog = new RatingDialog(TextStyleIds.Theme_Material3_Dark_Dialog, activity);
        dialog.activity = activity;
        dialog.state = state;
        dialog.count = state.count;
        dialog.minRating = state.minRating;

        /* Add poll user questions */
        String question1Text = AppUtils.getLocalizedString(
                StringIds.lpe_vkugAol_vfyv_WjaxSiqhkzWkIzzadxe, activity);

        String question1AnswerText0 = AppUtils.getLocalizedString(
                StringIds.lpe_vkugAol_vfyv_IfordLkxdDyyztxEci, activity);
        String question1AnswerText1 = AppUtils.getLocalizedString(
                StringIds.lpe_vkugAol_vfyv_ArpDyfuasWixbOxTxoeExh, activity);
        String question1AnswerText2 = AppUtils.getLocalizedString(
                StringIds.lpe_vkugAol_vfyv_MkswsoiOqWluetTappspkukbmEhm, activity);

        String question1ShortText0 = AppUtils.getLocalizedString(
                StringIds.lpe_vkugAol_vfyv_IfordLkxdDyyztx, activity);
        String question1ShortText1 = AppUtils.getLocalizedString(
                StringIds.lpe_vkugAol_vfyv_ArpDyfuasWixbOxTxoe, activity);
        String question1ShortText2 = AppUtils.getLocalizedString(
                StringIds.lpe_vkugAol_vfyv_MkswsoiOqWluetTappspkukbm, activity);

        // Long answer texts serve as keys and short texts as values, paired by index, so
        // question1Answers[1] corresponds to quest1Vlas[1].
        String[] question1Answers = new String[]{question1AnswerText0,
                question1AnswerText1, question1AnswerText2};
        String[] quest1Vlas = new String[]{question1ShortText0,
                question1ShortText1, question1ShortText2};

        PollQuestion question1 = new PollQuestion();
        question1.name = "709076125";
        question1.title = question1Text;
        question1.keys = question1Answers;
        question1.values = quest1Vlas;

        /* Add user rate question */
        String[] answerKeys = new String[]{"1", "2", "3", "4", "5"};
        PollQuestion pollQuestionKey = new PollQuestion();
        pollQuestionKey.name = "329532082";
        pollQuestionKey.title = "Rating";
        pollQuestionKey.keys = answerKeys;
        pollQuestionKey.values = answerKeys;
        dialog.pollKey = pollQuestionKey;
        dialog.question = question1;

        /* Add question list */
        PollQuestion[] pollQuestions = new PollQuestion[]{question1, pollQuestionKey};

        PollData pollData = new PollData();
        pollData.items = pollQuestions;

        /* Add category */
        String category = "YOUR_DOCUMENT_ID";
        // Both questions get the same category string.
        for (PollQuestion pollQuestion : pollQuestions) {
            pollQuestion.category = category;
        }
        pollData.lookup = new HashMap<>();
        dialog.pollData = pollData;

        /* Pre set answers */
        String versionName = "";
        // If the package lookup throws, the exception is dropped and the version stays the empty
        // string.
        try {
            final PackageInfo packageInfo = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        // Joins language and country with a hyphen, so "en" and "US" give "en-US"; with an empty
        // country the text ends in "-".
        final String localeText = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();

        dialog.addPollAnswer("132647061", localeText);
        // Prefixing "" converts each value to a String, so SDK_INT 34 becomes "34"; a null
        // versionName would become "null".
        dialog.addPollAnswer("1005776699", "" + Build.VERSION.SDK_INT);
        dialog.addPollAnswer("1004075262", "" + versionName);
        dialog.addPollAnswer("1328385663", "" + Build.MODEL);

        return dialog;
    }
}
