/*
 * Offers two alarm layouts as a picker of icons, each with a localized name, through the hooks
 * FacePreference calls: getFacesCount, createFaceView and getFaceName. faceNames, faceIndices and
 * faceIcons are parallel by position. getSavedAlarmLayout reads the chosen index from the default
 * shared preferences without creating the preference.
 */
package com.drabedex.alarmclock.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.drabedex.alarmclock.pro.R;
import com.drabedex.alarmclock.text.StringResources;
import com.drabedex.preference.FacePreference;

/**
 * Data, która przechowuje ustawienia dotyczące wyglądu dzwoniącego budzika.
 * Allows the user to choose an alarm layout
 */
public class AlarmLayoutPreferenceDeprecated extends FacePreference{
	static public int LAYOUT_FIRST = 0;
	static public int LAYOUT_SECOND = 1;
	public final String[] faceNames = new String[]
			{
		StringResources.get(R.string.ahseurUvAohDszn, getContext()),
		StringResources.get(R.string.ahseurLkzuAphRicwa, getContext()),
	};
	
	public static final int[] faceIndices =  new int[]
			{
	                  LAYOUT_FIRST,
	                  LAYOUT_SECOND
			};
	
	public static final int[] faceIcons =  new int[]
			{
	                  R.drawable.psuhmjaeivx_ysajskimn,
	                  R.drawable.psuhmjaeivx_phfppuxhiehz
			};

	public AlarmLayoutPreferenceDeprecated(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initFaces();
	}

	@Override
	protected int getFacesCount() {
		return faceIcons.length;
	}
	@Override
	protected int getDefaultFacePosition() {
		return 0;
	}
	@Override
	protected String getFaceName() {
		// faceNames is null until the field initializers run, which happens only after the
		// superclass constructor returns; the guard then returns null, as it also does for an
		// out-of-range selection.
		return faceNames != null && selectedFace >= 0 && selectedFace < faceNames.length ? faceNames[selectedFace] : null;
	}
	@Override
	protected final View createFaceView(int facePositionId) {
		ImageView imgView = new ImageView(getContext());
		imgView.setImageResource(faceIcons != null && facePositionId >= 0 && facePositionId < faceIcons.length ? faceIcons[facePositionId] : 0);
		return imgView;
	}
	
	/**
	 * Falls back to 0 when the key is missing or the stored index is outside the icons; for
	 * example, a stored 5 yields 0, since there are two icons.
	 */
	public static int getSavedAlarmLayout(Context context){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        int layout = pref.getInt("key_glob_alarmLayout", 0);
        if (layout >=0 && layout < faceIcons.length)
            return layout;
        return 0;
	}
}
