/*
 * Shows an arithmetic problem as the hint of a numeric text field and unlocks the alarm controls
 * only while the typed text equals the precomputed result. onCreate picks a generator from the
 * parsed mode, builds the answer row and attaches answerWatcher, which runs checkAnswer on every
 * edit. A correct answer also shows a toast, hides the soft keyboard and reposts the ringing
 * notification with dismiss enabled. The formula's result and pattern and the typed answer are
 * stored in the saved-state bundle, and restoring them re-runs checkAnswer so the button states
 * match the restored text.
 */
package com.drabedex.alarmclock.calberel;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import model.MathFormula;

import app.shadow.ShadowUtils;
import app.utils.AppUtils;

import com.drabedex.alarmclock.calberel.options.MathProblemOptions;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Random;

import alarm.notifications.AlarmNotificationOptions;
import alarm.notifications.AlarmNotifications;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;

public class MathProblemDisabler extends CalbeRel {
	/**
	 * Holds the expression shown to the user (pattern) and its answer as a decimal string
	 * (result); both are set by the generators and replaced on restore.
	 */
	public MathFormula formula;
	public EditText answerField;
	public TextInputLayout answerLayout;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (noAlarm) {
			return;
		}

		MathProblemOptions problemSettings = MathProblemOptions.parse(alarm.deprecatedData);

		// Mode 0 gives the simplest two-operand problems, 1 gives three- or four-operand problems
		// with one precedence rule, and any other value gives the longest ones with parentheses.
		switch (problemSettings.mode) {
			case 0:
				formula = generateFormula3();
				break;

			case 1:
				formula = generateFormula2();
				break;

			default:
				formula = generateFormula1();
				break;
		}

		addRow(AppUtils.getLocalizedString(StringIds.rcruxRfuhkpTuDvcvxus, this));

		// Because a root is passed, the layout is attached to rowContainer and the returned view
		// is that container, so the cast needs rowContainer to be a LinearLayout.
		LinearLayout mainView = (LinearLayout) getLayoutInflater().inflate(LayoutIds.lpe_evbtzueyc_zkcwrrslmgz, rowContainer);

		answerLayout = mainView.findViewById(ViewIds.mxuafvft_lwnn_cbxqneq_uzgAjmcveCxcvamxft);
		answerLayout.setHint(formula.pattern);

		answerField = mainView.findViewById(ViewIds.mxuafvft_lwnn_cbxqneq_uzgAjmcve);
		// Signed input is needed because results can be negative, e.g. "23 - 71" gives "-48".
		answerField.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
		answerField.addTextChangedListener(answerWatcher);
	}

	/**
	 * Compares the raw text with the result string exactly, so "048" or "48 " for a result of "48"
	 * count as wrong.
	 */
	public final void checkAnswer(String answer) {
		if (formula.result.equals(answer)) {
			ShadowUtils.showToastMessage(MathProblemDisabler.this, AppUtils.getLocalizedString(StringIds.cdcsx_ncggPlusyovWcsSymxrc, MathProblemDisabler.this));
			View currentFocus = getCurrentFocus();
			if (currentFocus != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
						InputMethodManager.RESULT_UNCHANGED_SHOWN);
			}

			// Reposts the ringing notification for this alarm with dismiss allowed, since the
			// challenge is now solved.
			AlarmNotificationOptions alarmNotificationOptions = new AlarmNotificationOptions(alarm.rowId);
			alarmNotificationOptions.wearableConnected = getIntent().getBooleanExtra("EXTRA_IsWearableConnected", false);
			alarmNotificationOptions.dismissEnabled = true;

			AlarmNotifications alarmNotifications = new AlarmNotifications();
			alarmNotifications.showRingingAlarmNotification(alarm, alarmNotificationOptions, isTestMode, MathProblemDisabler.this);


			dismissButton.setEnabled(true);
			snoozeLayout.setEnabled(true);
		} else {
			dismissButton.setEnabled(false);
			snoozeLayout.setEnabled(!alarm.flags.hasFlag(16384));
		}
	}

	public final TextWatcher answerWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// s is the field's full current text, so every keystroke re-checks the whole answer.
			checkAnswer(s.toString());
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (noAlarm) {
			return;
		}

		// onCreate has already generated a fresh formula and views; these lines overwrite it so
		// the user sees the same problem as before.
		formula.result = savedInstanceState.getString(MathProblemDisabler.KEY_MATH_FORMULA_RESULT);
		formula.pattern = savedInstanceState.getString(MathProblemDisabler.KEY_MATH_FORMULA_PATTERN);

		answerLayout.setHint(formula.pattern);
		answerField.setHint(formula.pattern);

		String defaultValue = "";
		// Falls back to "" because the answer key is written only when the field's text was
		// non-null.
		String savedAnswer = savedInstanceState.getString(MathProblemDisabler.KEY_MATH_FORMULA_ANSWER, defaultValue);
		answerField.setText(savedAnswer);
		// Re-evaluates the restored text so dismiss and snooze match it.
		checkAnswer(savedAnswer);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (noAlarm) {
			return;
		}
		outState.putString(MathProblemDisabler.KEY_MATH_FORMULA_RESULT, formula.result);
		outState.putString(MathProblemDisabler.KEY_MATH_FORMULA_PATTERN, formula.pattern);
		if (answerField.getText() != null) {
			outState.putString(MathProblemDisabler.KEY_MATH_FORMULA_ANSWER, answerField.getText().toString());
		}
	}

	/**
	 * Draws one of three templates with an unseeded Random, then the operands from a new Random
	 * seeded with the current time. Case 0 example: (5 + 7) * 3 + 10 = 46.
	 */
	private MathFormula generateFormula1() {
		MathFormula formula;
		Random rand = new Random();
		int r = rand.nextInt(3);
		switch (r) {
			case 0: {
				rand = new Random(System.currentTimeMillis());
				formula = new MathFormula();

				int operand1 = rand.nextInt(18) + 2;
				int operand2 = rand.nextInt(16) + 4;
				int operand3 = rand.nextInt(8) + 2;
				int operand4 = rand.nextInt(48) + 2;

				formula.setPattern("(" + Integer.toString(operand1) + " + " + operand2 + ") * " + operand3 + " + " + operand4);
				formula.result = Integer.toString((operand1 + operand2) * operand3 + operand4);
				return formula;
			}
			case 1: {
				rand = new Random(System.currentTimeMillis());
				formula = new MathFormula();

				int operand1 = rand.nextInt(48) + 2;
				int operand2 = rand.nextInt(8) + 2;
				int operand3 = rand.nextInt(8) + 2;
				// operand4 is a product of operand3, so operand4 / operand3 divides exactly.
				// Example: 30 - 12 / 4 * (20 - 3 * 4) evaluates as 30 - 3 * 8 = 6, matching Java's
				// left-to-right order for / and *.
				int operand4 = operand2 * operand3;
				int operand5 = rand.nextInt(28) + 2;
				int operand6 = rand.nextInt(3) + 2;
				int operand7 = rand.nextInt(2) + 3;

				formula.setPattern(Integer.toString(operand1) + " - " + operand4 + " / " + operand3 + " * (" + operand5 + " - " + operand6 + " * " + operand7 + ")");
				formula.result = Integer.toString(operand1 - operand4 / operand3 * (operand5 - operand6 * operand7));
				return formula;
			}
			default: {
				formula = new MathFormula();
				rand = new Random(System.currentTimeMillis());

				int operand1 = rand.nextInt(2) + 3;
				int operand2 = rand.nextInt(8) + 2;
				int operand3 = rand.nextInt(8) + 2;
				// op1 * op4 is also a multiple of operand3, so the division stays exact. Example:
				// 3 * 12 / 4 * (2 * 3 - 10) = 9 * -4 = -36.
				int operand4 = operand2 * operand3;
				int operand5 = rand.nextInt(3) + 2;
				int operand6 = rand.nextInt(3) + 2;
				int operand7 = rand.nextInt(25) + 5;

				formula.setPattern(Integer.toString(operand1) + " * " + operand4 + " / " + operand3 + " * (" + operand5 + " * " + operand6 + " - " + operand7 + ")");
				formula.result = Integer.toString(operand1 * operand4 / operand3 * (operand5 * operand6 - operand7));
				return formula;
			}
		}
	}

	/**
	 * Picks one of four templates, each testing multiplication or division precedence. Case 0
	 * example: 4 + 3 * 5 = 19.
	 */
	private MathFormula generateFormula2() {
		Random rand = new Random();
		int r = rand.nextInt(4);
		switch (r) {
			case 0: {
				MathFormula formula = new MathFormula();
				rand = new Random(System.currentTimeMillis());

				int operand1 = rand.nextInt(7) + 3;
				int operand2 = rand.nextInt(8) + 2;
				int operand3 = rand.nextInt(8) + 2;

				formula.setPattern(Integer.toString(operand1) + " + " + operand2 + " * " + operand3);
				formula.result = Integer.toString(operand1 + operand2 * operand3);
				return formula;
			}
			case 1: {
				MathFormula formula = new MathFormula();
				rand = new Random(System.currentTimeMillis());

				int operand1 = rand.nextInt(5) + 5;
				int operand2 = rand.nextInt(8) + 2;
				int operand3 = rand.nextInt(8) + 2;
				int operand4 = rand.nextInt(7) + 3;

				formula.setPattern(Integer.toString(operand1) + " - " + operand2 + " * " + operand3 + " + " + operand4);
				// Can go negative: 6 - 9 * 8 + 5 = -61.
				formula.result = Integer.toString(operand1 - operand2 * operand3 + operand4);
				return formula;
			}
			case 2: {
				MathFormula formula = new MathFormula();
				rand = new Random(System.currentTimeMillis());

				int operand1 = rand.nextInt(8) + 1;
				int operand2 = rand.nextInt(7) + 1;
				// operand3 is a multiple of operand2, so the division is exact: 12 / 3 + 50 + 4 *
				// 6 = 78.
				int operand3 = operand1 * operand2;
				int operand4 = rand.nextInt(95) + 5;
				int operand5 = rand.nextInt(8) + 2;
				int operand6 = rand.nextInt(8) + 2;

				formula.setPattern(Integer.toString(operand3) + " / " + operand2 + " + " + operand4 + " + " + operand5 + " * " + operand6);
				formula.result = Integer.toString(operand3 / operand2 + operand4 + operand5 * operand6);
				return formula;
			}
			default: {
				MathFormula formula = new MathFormula();
				rand = new Random(System.currentTimeMillis());

				int operand1 = rand.nextInt(8) + 2;
				int operand2 = rand.nextInt(7) + 3;
				int operand3 = operand1 * operand2;
				int operand4 = rand.nextInt(8) + 2;
				int operand5 = rand.nextInt(8) + 1;
				int operand6 = rand.nextInt(7) + 1;

				formula.setPattern(Integer.toString(operand3) + " / " + operand2 + " * " + operand4 + " - " + operand5 + " * " + operand6);
				// Example: 15 / 3 * 4 - 2 * 5 = 20 - 10 = 10.
				formula.result = Integer.toString(operand3 / operand2 * operand4 - operand5 * operand6);
				return formula;
			}
		}
	}

	/**
	 * Chooses among two-digit addition and subtraction and single-digit multiplication and exact
	 * division.
	 */
	private MathFormula generateFormula3() {
		MathFormula formula;
		Random rand = new Random();
		int r = rand.nextInt(4);

		switch (r) {
			case 1: {
				rand = new Random(System.currentTimeMillis());
				formula = new MathFormula();

				int operand1 = rand.nextInt(90) + 10;
				int operand2 = rand.nextInt(90) + 10;

				// When the operands are within 10 of each other, operand2 is redrawn up to five
				// times, stopping at the first draw more than 10 away. If no draw qualifies, the
				// fifth one is kept.
				if (Math.abs(operand1 - operand2) < 10) {
					for (int i = 0; i < 5; i++) {
						operand2 = rand.nextInt(90) + 10;
						if (Math.abs(operand1 - operand2) > 10) {
							break;
						}
					}
				}

				formula.setPattern(Integer.toString(operand1) + " - " + operand2);
				formula.result = Integer.toString(operand1 - operand2);
				return formula;
			}
			case 0: {
				rand = new Random(System.currentTimeMillis());
				formula = new MathFormula();

				int operand1 = rand.nextInt(90) + 10;
				int operand2 = rand.nextInt(90) + 10;

				if (Math.abs(operand1 - operand2) < 10) {
					for (int i = 0; i < 5; i++) {
						operand2 = rand.nextInt(90) + 10;
						if (Math.abs(operand1 - operand2) > 10) {
							break;
						}
					}
				}

				formula.setPattern(Integer.toString(operand1) + " + " + operand2);
				formula.result = Integer.toString(operand1 + operand2);
				return formula;
			}
			case 2: {
				rand = new Random(System.currentTimeMillis());
				formula = new MathFormula();

				int operand1 = rand.nextInt(7) + 3;
				int operand2 = rand.nextInt(8) + 2;

				formula.setPattern(Integer.toString(operand1) + " * " + operand2);
				formula.result = Integer.toString(operand1 * operand2);
				return formula;
			}
			default: {
				rand = new Random(System.currentTimeMillis());
				formula = new MathFormula();

				int operand1 = rand.nextInt(7) + 3;
				int operand2 = rand.nextInt(8) + 2;
				// The dividend is built as a product, so the quotient is always operand1, e.g. 28
				// / 4 = 7.
				int operand3 = operand1 * operand2;

				formula.setPattern(Integer.toString(operand3) + " / " + operand2);
				formula.result = Integer.toString(operand3 / operand2);
				return formula;
			}
		}
	}

	/**
	 * Bundle keys used by onSaveInstanceState and onRestoreInstanceState for the typed answer, the
	 * shown expression and the expected result.
	 */
	static final String KEY_MATH_FORMULA_ANSWER = "KEY_MATH_FORMULA_ANSWER";
	static final String KEY_MATH_FORMULA_PATTERN = "KEY_MATH_FORMULA_PATTERN";
	static final String KEY_MATH_FORMULA_RESULT = "KEY_MATH_FORMULA_RESULT";
}
