/*
 * Shows three buttons labelled with a shuffled 1, 2 and 3 and enables dismiss once the labels
 * pressed, in order, end with "123". onCreate labels the buttons from one of four fixed orderings,
 * and all three share buttonListener, which appends each pressed label to typedSequence.
 */
package com.drabedex.alarmclock.calberel;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.utils.AppUtils;

import java.util.Random;

import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;

public class OneTwoThreeDisabler extends CalbeRel {
	public String typedSequence;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (noAlarm) {
			return;
		}
		
		addRow(AppUtils.getLocalizedString(StringIds.lpe_123fvrwvrve, this));

		LinearLayout view = (LinearLayout)getLayoutInflater().inflate(LayoutIds.lpe_evbtzueyc_bxniyoxrsgr, rowContainer);

		TextView button1 = view.findViewById(ViewIds.jacrqDjunahyx_Bdw1);
		button1.setOnClickListener(buttonListener);

		TextView button2 = view.findViewById(ViewIds.jacrqDjunahyx_Bdw2);
		button2.setOnClickListener(buttonListener);

		TextView button3 = view.findViewById(ViewIds.jacrqDjunahyx_Bdw3);
		button3.setOnClickListener(buttonListener);

		Random rand = new Random(System.currentTimeMillis());
		// None of these orderings is 1, 2, 3 left to right, so the buttons never read as the
		// answer.
		String[][] variants = {{"1", "3" ,"2"}, {"2", "3", "1"}, {"2", "1", "3"}, {"3", "1", "2"}};
		String[] randomVar = variants[rand.nextInt(4)];

		button1.setText(randomVar[0]);
		button2.setText(randomVar[1]);
		button3.setText(randomVar[2]);
	}

	public final View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView button = (TextView) v;
			String number = button.getText().toString();
			typedSequence = typedSequence + number;
			// Only the suffix is tested, so earlier wrong presses need no reset: presses 2, 1, 2,
			// 3 end in "123" and unlock.
			if (typedSequence.endsWith("123")) {
				dismissButton.setEnabled(true);
			}
		}
	};
}
