package app.rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import app.poll.PollData;
import app.poll.PollQuestion;

/**
 * The rate-app poll: a 1 to 5 rating and one multiple-choice question. The answers are kept in the
 * poll data under each question's key; no address to send them to exists, so they stay unsent. A
 * rating of at least minRating opens the app's store page.
 */
public class RatingDialog extends AppCompatDialog {

    /** What the dialog is built from. */
    public static final class State {
        public float minRating;
        public int count;
    }

    public FragmentActivity activity;
    public State state;
    public int count;
    public float minRating;
    /** The rating question; its keys are "1".."5". */
    public PollQuestion pollKey;
    /** The multiple-choice question. */
    public PollQuestion question;
    public PollData pollData;

    public RatingDialog(int theme, Context context) {
        super(context, theme);
    }

    /** Sets a preset answer (device facts) under the given question name. */
    public void addPollAnswer(String name, String value) {
        if (pollData.lookup == null) {
            pollData.lookup = new HashMap<>();
        }
        pollData.lookup.put(name, value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView ratingTitle = new TextView(context);
        ratingTitle.setText(pollKey.title);
        root.addView(ratingTitle);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(pollKey.keys.length);
        ratingBar.setStepSize(1f);
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(-2, -2);
        root.addView(ratingBar, wrap);

        TextView questionTitle = new TextView(context);
        questionTitle.setText(question.title);
        root.addView(questionTitle);
        RadioGroup answers = new RadioGroup(context);
        for (int i = 0; i < question.keys.length; i++) {
            RadioButton answer = new RadioButton(context);
            answer.setId(i + 1);
            answer.setText(question.keys[i]);
            answers.addView(answer);
        }
        root.addView(answers);

        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            int rating = Math.round(ratingBar.getRating());
            if (rating > 0) {
                pollData.lookup.put(pollKey.getKey(), pollKey.values[rating - 1]);
            }
            int checked = answers.getCheckedRadioButtonId();
            if (checked > 0) {
                pollData.lookup.put(question.getKey(), question.values[checked - 1]);
            }
            dismiss();
            if (rating >= minRating) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        root.addView(ok, wrap);
        setContentView(root);
    }
}
