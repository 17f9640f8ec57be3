/*
 * Enables dismiss right after the base setup, with no challenge to solve first.
 */
package com.drabedex.alarmclock.calberel;

import android.os.Bundle;

public class RingtoneCalbeRel extends CalbeRel {
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dismissButton.setEnabled(true);
	}
}
