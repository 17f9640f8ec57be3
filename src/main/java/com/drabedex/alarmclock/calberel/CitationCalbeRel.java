/*
 * Runs a challenge that keeps an alarm from being dismissed until the user works with a stored
 * quotation. onCreate loads CitationOptions, splits the text on single spaces and builds one of
 * two layouts. For type 0, three consecutive words become numbered markers, and three spinners fed
 * by ChoiceAdapter from spinnerItems must be set back to the original order. For other types, one
 * word is masked with underscores and must be typed into an EditText. onItemSelected and
 * checkAnswer compare the input against fragments, set the dismiss and snooze controls, and call
 * completeChallenge on success, while the save and restore handlers carry the chosen words and the
 * current input across recreation.
 */
package com.drabedex.alarmclock.calberel;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.drabedex.alarmclock.calberel.options.CitationOptions;

import java.util.Arrays;
import java.util.Random;

import util.FileUtils;
import alarm.notifications.AlarmNotificationOptions;
import alarm.notifications.AlarmNotifications;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.shadow.ShadowUtils;
import app.utils.AppUtils;

public class CitationCalbeRel extends CalbeRel implements AdapterView.OnItemSelectedListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Each edit re-runs checkAnswer with the whole field text, so only an exact, case-sensitive
     * match with no extra spaces counts.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public final void afterTextChanged(Editable editable) {
        }

        @Override
        public final void beforeTextChanged(CharSequence charsequence, int i2, int j2, int k2) {
        }

        @Override
        public final void onTextChanged(CharSequence charsequence, int i2, int j2, int k2) {
            checkAnswer(charsequence.toString());
        }
    };
    /**
     * The word count that both quote builders loop over.
     */
    public int fragmentCount = 0;
    public final int spinnerCount = 3;
    public CitationOptions citationOptions;
    /**
     * For type 0, the index of the first of the three words turned into spinners; for other types,
     * the index of the masked word.
     */
    public int cutWordIndex;
    public String cutWord;
    public LayoutInflater inflater;
    public String[] fragments;
    public TextView quoteView;
    public EditText answerInput;
    /**
     * For type 0, the three cut words in shuffled order that ChoiceAdapter shows; for other types,
     * a copy of all fragments that is only saved and restored.
     */
    public String[] spinnerItems;
    /**
     * Filled by onRestoreInstanceState and applied to the spinners.
     */
    public int[] savedSelections;
    public Spinner[] spinners;
    /**
     * Marks which adapter positions are currently chosen by some spinner; it is rebuilt on each
     * selection.
     */
    public boolean[] selectedFlags;

    /**
     * Reposts the ringing-alarm notification with dismiss enabled, passing on the
     * wearable-connected extra from the launching intent.
     */
    public final void completeChallenge() {
        AlarmNotificationOptions alarmnotificationoptions = new AlarmNotificationOptions(alarm.rowId);
        alarmnotificationoptions.wearableConnected = getIntent().getBooleanExtra("EXTRA_IsWearableConnected", false);
        alarmnotificationoptions.dismissEnabled = true;
        (new AlarmNotifications()).showRingingAlarmNotification(alarm, alarmnotificationoptions, isTestMode, this);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (noAlarm) {
            return;
        }
        citationOptions = CitationOptions.load(this, alarm.deprecatedData);
        if (citationOptions == null) {
            throw new IllegalStateException("Empty citation options");
        }
        if (TextUtils.isEmpty(citationOptions.text)) {
            throw new IllegalStateException("Empty citation");
        }
        // Splitting on one space means that runs of spaces produce empty fragments, and these
        // count as words.
        fragments = citationOptions.text.split(" ");
        fragmentCount = fragments.length;
        int index = 0;
        // Empty text has already thrown above, so this is true only for text made of spaces.
        boolean flag1 = citationOptions.text == null || citationOptions.text.trim().length() == 0;
        // Type 0: put three numbered words in order with spinners; otherwise type the missing word
        if (citationOptions.type == 0) {
            if (flag1) {
                citationOptions.text = AppUtils.getLocalizedString(StringIds.citationOrderHeader, this);
            }
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, -2);
            addRow(AppUtils.getLocalizedString(StringIds.citationOrderHeader, this));
            quoteView = new TextView(this);
            quoteView.setGravity(17);
            quoteView.setTextSize(2, 18F);
            quoteView.setTextColor(-1);
            rowContainer.addView(quoteView, layoutparams);
            rowContainer.setVerticalScrollBarEnabled(true);
            if (!wasRestored) {
                Random random = new Random(System.currentTimeMillis());
                // The start index is drawn from 0 to fragmentCount-4. With 10 words, nextInt(7)
                // gives 0..6, so the last cut word is at most index 8. The next line needs at
                // least three fragments, because it reads cutWordIndex+2.
                int j1 = (fragmentCount - spinnerCount);
                if (j1 <= 0) {
                    j1 = 1;
                }
                cutWordIndex = random.nextInt(j1);
                // The words are taken in their original order before sorting, because the quote
                // markers and the answer check use fragments, not spinnerItems.
                spinnerItems = (new String[]{fragments[cutWordIndex], fragments[cutWordIndex + 1], fragments[cutWordIndex + 2]});
                quoteView.setText(buildQuoteText(cutWordIndex));
                // Sorting alphabetically hides the original order from the spinner list.
                Arrays.sort(spinnerItems);
                int k1 = 0;
                for (int l1 = 0; l1 < spinnerCount; l1++) {
                    if (spinnerItems[l1].equals(fragments[cutWordIndex + l1])) {
                        k1++;
                    }
                }

                // If sorting left all three words in their original order, the answer would be
                // given away, so the first and last are swapped. For example, "a b c" stays "a b
                // c" after the sort and becomes "c b a".
                if (k1 == spinnerCount) {
                    spinnerItems[0] = fragments[cutWordIndex + 2];
                    spinnerItems[2] = fragments[cutWordIndex];
                }
            } else {
                // No new words are drawn on a restored instance; onRestoreInstanceState reloads
                // them and sets the quote text again.
                quoteView.setText(buildQuoteText(cutWordIndex));
            }
            selectedFlags = new boolean[spinnerCount];
            spinners = new Spinner[spinnerCount];
            ChoiceAdapter choiceadapter = new ChoiceAdapter();
            // Each spinner's tag is its 1-based word number, which matches the "(n)" marker from
            // buildQuoteText and labels the shown item in onItemSelected.
            int j = (cutWordIndex + 1);
            for (int k = 0; k < spinnerCount; k++) {
                spinners[k] = new Spinner(this);
                if (k == 0) {
                    spinners[k].setId(ViewIds.spinner01);
                } else if (k == 1) {
                    spinners[k].setId(ViewIds.spinner02);
                } else {
                    spinners[k].setId(ViewIds.spinner03);
                }
                // Fixed height of 20dp converted to pixels.
                spinners[k].setLayoutParams(new ViewGroup.LayoutParams(-2, (int) TypedValue.applyDimension(1, 20F, getResources().getDisplayMetrics())));
                spinners[k].setOnItemSelectedListener(this);
                spinners[k].setAdapter(choiceadapter);
                spinners[k].setTag(j++);
                rowContainer.addView(spinners[k], layoutparams);
            }

            // savedSelections is set only by onRestoreInstanceState, so on a fresh start this
            // block does nothing.
            if (wasRestored && savedSelections != null && savedSelections.length == spinnerCount) {
                while (index < spinnerCount) {
                    spinners[index].setSelection(savedSelections[index]);
                    index++;
                }
            }
        } else {
            if (flag1) {
                citationOptions.text = AppUtils.getLocalizedString(StringIds.citationMissingWordHeader, this);
            }
            spinnerItems = fragments.clone();
            if (!wasRestored) {
                Random random1 = new Random();
                // The cut index is drawn from 1..fragmentCount-2, so the first and last words are
                // never cut. With 6 words it is 1..4. With 2 or 3 words it is always 1, and a
                // single word is cut at 0.
                int i1 = (fragmentCount - 2);
                if (i1 <= 0) {
                    i1 = 1;
                }
                // After five extra draws, the last word drawn is kept even if it has three letters
                // or fewer.
                cutWordIndex = Math.min(random1.nextInt(i1) + 1, fragmentCount - 1);
                cutWord = fragments[cutWordIndex];
                // Retry a few times to avoid cutting out very short words
                for (int i = 0; i < 5 && cutWord.length() <= 3; i++) {
                    cutWordIndex = Math.min(random1.nextInt(i1) + 1, fragmentCount - 1);
                    cutWord = fragments[cutWordIndex];
                }

            }
            LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(-1, -2);
            addRow(AppUtils.getLocalizedString(StringIds.citationMissingWordHeader, this));
            quoteView = new TextView(this);
            // The underscores match the hidden word's length, so the user sees how many letters to
            // type.
            quoteView.setText(buildMaskedQuote(cutWordIndex));
            quoteView.setGravity(17);
            quoteView.setTextSize(2, 18F);
            quoteView.setTextColor(-1);
            rowContainer.addView(quoteView, layoutparams1);
            answerInput = new EditText(this);
            answerInput.setLines(1);
            answerInput.addTextChangedListener(textWatcher);
            rowContainer.addView(answerInput, layoutparams1);
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
        TextView textview = (TextView) view;
        // A selection with no view has no row to label, so nothing is checked.
        if (textview == null) {
            return;
        }
        int j = ((Integer) adapterview.getTag()).intValue();
        // Only the displayed row is changed, for example to "2: word"; the adapter data stays the
        // bare word.
        textview.setText((new StringBuilder()).append(j).append(": ").append(textview.getText()).toString());
        selectedFlags = new boolean[spinners.length];
        for (int k = 0; k < spinners.length; k++) {
            // If two spinners are on the same position, only one flag is set and another stays
            // false.
            selectedFlags[spinners[k].getSelectedItemPosition()] = true;
        }

        // Spinner k is compared with fragments[cutWordIndex+k]. The first mismatch locks dismiss
        // (unless dismissOnly is on) and stops the check.
        int l1 = cutWordIndex;
        for (int i1 = 0; i1 < spinnerCount; i1++) {
            // getSelectedItem goes through ChoiceAdapter.getItem, which inflates a fresh row, so
            // the text compared is the bare word without the number prefix.
            if (!fragments[l1++].equals(((TextView) spinners[i1].getSelectedItem()).getText())) {
                if (!dismissOnly) {
                    dismissButton.setEnabled(false);
                }
                // After a mismatch, snooze stays enabled only when the alarm lacks flag 0x4000.
                snoozeLayout.setEnabled(!alarm.flags.hasFlag(0x4000));
                return;
            }
        }

        // In dismissOnly mode the button is left alone and a toast reports success instead.
        if (!dismissOnly) {
            dismissButton.setEnabled(true);
        } else {
            ShadowUtils.showToastMessage(this, AppUtils.getLocalizedString(StringIds.citationOrderSolvedMessage, this));
        }
        // This runs on every selection event while all three spinners match, so the notification
        // can be reposted more than once.
        completeChallenge();
        snoozeLayout.setEnabled(true);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterview) {
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        // This reuses quoteView, spinners and answerInput created in onCreate, so it depends on
        // onCreate having built the layout.
        super.onRestoreInstanceState(bundle);
        if (noAlarm) {
            return;
        }
        cutWord = bundle.getString("KEY_CUT_WORD");
        cutWordIndex = bundle.getInt("KEY_CUT_WORD_INDEX");
        spinnerItems = bundle.getStringArray("KEY_QUOTE_COPY");
        fragments = bundle.getStringArray("KEY_QUOTE_FRAGMENTS");
        if (citationOptions.type == 0) {
            quoteView.setText(buildQuoteText(cutWordIndex));
            savedSelections = bundle.getIntArray("KEY_SELECTED_INDEXES");
            if (savedSelections != null && savedSelections.length == spinnerCount) {
                for (int i = 0; i < spinnerCount; i++) {
                    // Each spinner gets a new adapter so that it redraws from the restored
                    // spinnerItems before its saved position is set.
                    ChoiceAdapter choiceadapter = new ChoiceAdapter();
                    spinners[i].setAdapter(choiceadapter);
                    spinners[i].setSelection(savedSelections[i]);
                }
            }
        } else if (citationOptions.type == 1) {
            quoteView.setText(buildMaskedQuote(cutWordIndex));
            String s = bundle.getString("KEY_ENTERED_TEXT", "");
            answerInput.setText(s);
            // The answer is checked again so that the button states match the restored text.
            checkAnswer(s);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (noAlarm) {
            return;
        }
        bundle.putString("KEY_CUT_WORD", cutWord);
        bundle.putInt("KEY_CUT_WORD_INDEX", cutWordIndex);
        bundle.putStringArray("KEY_QUOTE_COPY", spinnerItems);
        bundle.putStringArray("KEY_QUOTE_FRAGMENTS", fragments);
        // Type 1 saves the typed text; type 0 saves the three spinner positions, which are read
        // back in onRestoreInstanceState.
        if (citationOptions.type == 1 && answerInput != null && answerInput.getText() != null) {
            bundle.putString("KEY_ENTERED_TEXT", answerInput.getText().toString());
        } else if (citationOptions.type == 0 && spinners != null && spinners.length == spinnerCount) {
            int ai[] = new int[spinnerCount];
            for (int i = 0; i < spinnerCount; i++) {
                ai[i] = spinners[i].getSelectedItemPosition();
            }

            bundle.putIntArray("KEY_SELECTED_INDEXES", ai);
        }
    }

    /**
     * Rebuilds the quote with word i replaced by underscores. For "the quick brown fox" with i=1,
     * the result is "the _____ brown fox " with a trailing space.
     */
    public final String buildMaskedQuote(int i) {
        StringBuilder stringbuilder = new StringBuilder("");
        for (int j = 0; j < fragmentCount; j++) {
            if (j == i) {
                for (int k = 0; k < fragments[j].length(); k++) {
                    stringbuilder.append("_");
                }
                stringbuilder.append(" ");
            } else {
                stringbuilder.append((new StringBuilder()).append(fragments[j]).append(" ").toString());
            }
        }
        return stringbuilder.toString();
    }

    /**
     * Rebuilds the quote with words i, i+1 and i+2 replaced by their 1-based numbers. For "a b c d
     * e f" with i=2, the result is "a b (3) (4) (5) f ".
     */
    public final String buildQuoteText(int i) {
        String s = "";
        for (int j = 0; j < fragmentCount; j++) {
            if (j == i) {
                s = FileUtils.builderOf(s).append("(").append((i + 1)).append(") ").toString();
            } else if (j == i + 1) {
                s = FileUtils.builderOf(s).append("(").append((i + 2)).append(") ").toString();
            } else if (j == i + 2) {
                s = FileUtils.builderOf(s).append("(").append((i + 3)).append(") ").toString();
            } else {
                s = FileUtils.builderOf(s).append(fragments[j]).append(" ").toString();
            }
        }
        return s;
    }

    public final void checkAnswer(String s) {
        // The check is exact and case-sensitive; on a mismatch, dismiss is disabled, and 16384 is
        // the same flag 0x4000 used for snooze in onItemSelected.
        if (cutWord.equals(s)) {
            ShadowUtils.showToastMessage(this, AppUtils.getLocalizedString(StringIds.citationWordSolvedMessage, this));
            View view = getCurrentFocus();
            // The keyboard is hidden only when some view holds focus, since its window token is
            // needed.
            if (view != null) {
                InputMethodManager inputmethodmanager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputmethodmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            completeChallenge();
            dismissButton.setEnabled(true);
            snoozeLayout.setEnabled(true);
        } else {
            dismissButton.setEnabled(false);
            snoozeLayout.setEnabled(!alarm.flags.hasFlag(16384));
        }
    }

    /**
     * Always shows exactly three rows, taken from spinnerItems by position; every item id is 0.
     */
    public final class ChoiceAdapter
            extends BaseAdapter {
        @Override
        public final int getCount() {
            return spinnerCount;
        }

        @Override
        public final Object getItem(int i) {
            // Returns a newly built row view rather than the string, which is why the selection
            // check reads getText from it.
            return getView(i, null, null);
        }

        @Override
        public final long getItemId(int i) {
            return 0L;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewgroup) {
            // A recycled row is reused, and only its text is replaced.
            if (view == null) {
                view = inflater.inflate(LayoutIds.citationSpinnerItem, null);
            }
            ((TextView) view.findViewById(android.R.id.text1)).setText(spinnerItems[i]);
            return view;
        }
    }
}
