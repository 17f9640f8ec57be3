/*
 * A compound view that inflates a seek bar with value and min/max labels, keeps the bar's raw
 * index in position, and shows it as text. setValues can map each index to a stored value and a
 * display label; without it, formatSummary builds a number followed by a singular or plural
 * suffix. Call setValues or setMaxValue before setPosition or setPositionValue, because both push
 * maxPosition into the bar and setPositionValue clamps against it. Dragging updates position and
 * the value label through onProgressChanged.
 */
package com.drabedex.preference.seekbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabedex.ui.theme.SeekBarTheme;
import app.res.ids.ViewIds;
import com.drabedex.preference.LayoutIds;

public class CustomSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
	
	/**
	 * position is the raw bar index; maxPosition becomes the bar's max and is replaced by
	 * setValues with the last array index.
	 */
	public int			 position		  = 0,
						 maxPosition	  = 100;
	private String		  singleSummary	 = "",
						 multipleSummary   = "";
	public SeekBar						  seekBar;
	public TextView		 valueView,
						 minValueView,
	                     maxValueView;	
	/**
	 * hasValues is true only after setValues accepted two non-empty arrays of equal length.
	 */
	private boolean			 hasValues, 
	                         addSummaryToZero;
	/**
	 * When zeroBased is false, getPosition and the summaries report the index plus one.
	 */
	public boolean           enabled,
    						 zeroBased;
	private CharSequence[]	 values, 
	                         labels;
	
	
	/**
	 * The layout is inflated with attach set to true, so the looked-up views are children of this
	 * view.
	 */
	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(LayoutIds.preference_control_seekbar, this, true);
        
        seekBar = (SeekBar) findViewById(ViewIds.cx_seekBarPreference_seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        valueView = (TextView) findViewById(ViewIds.cx_seekBarPreference_value);
        minValueView = (TextView) findViewById(ViewIds.cx_seekBarPreference_minValue);
        maxValueView = (TextView) findViewById(ViewIds.cx_seekBarPreference_maxValue);
        addSummaryToZero = true;
        zeroBased = true;
        enabled = true;
	}
	
	
    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
    	// Reads the bar rather than the value argument, so position always mirrors the bar's
    	// current progress.
    	position = seekBar.getProgress();
    	valueView.setText(formatSummary(getPosition()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    	
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    	
    }

    public final void setValues(CharSequence[] values, CharSequence[] labels)
    {
    	// Rejected arrays clear hasValues but keep any earlier arrays and maxPosition.
    	hasValues = false;
		if (values != null && labels != null)
		if (values.length != 0 && labels.length != 0 && values.length == labels.length)
		{
			this.values = values;
			this.labels = labels;
			hasValues = true;
			maxPosition = values.length - 1;
		}
    }
    
    
    public int getPosition()
    {
		// Example: raw position 4 with zeroBased false returns 5.
		return (!zeroBased) ? position + 1 : position;
    }
	
	
	public String getPositionValue()
	{
	    if (hasValues == false)
			return null;

	    // Uses the raw position, so the zeroBased offset does not apply to the stored value.
	    return values[position].toString();
    }

    
    public String getSummaryText()
    {
    	return formatSummary(getPosition());
    }

    
    public final String formatSummary(int position)
    {
    	String summary;
    	// Labels are used only for indexes 0 to maxPosition; anything else falls back to the
    	// numeric text.
    	if (hasValues && position >= 0 && position <= maxPosition)
    	{
    		summary = labels[position].toString();
    	}
    	else
    	{
    		switch(position)
    		{
    		// With addSummaryToZero false, 0 is shown bare; 1 takes the singular suffix and, for
    		// example, 3 gives "3 " plus the plural suffix.
    		case 0: summary = (addSummaryToZero) ? Integer.toString(position) + " " + singleSummary : Integer.toString(position); break;
    		case 1: summary = Integer.toString(position) + " " + singleSummary; break;
    		default:summary = Integer.toString(position) + " " + multipleSummary;
    		}
    	}
    	return summary;    	
    }

    
    public void setPosition(int value)
    {
        this.position = value;

        if (seekBar != null) {
            // Bounce the progress through 0 so the bar redraws even when the value is unchanged
            int currentValue = this.position;
            // The max is set before the progress, so the bar does not clamp the value to an older
            // max.
            seekBar.setMax(maxPosition);
            seekBar.setProgress(currentValue);
            seekBar.setProgress(0);
            seekBar.setMax(maxPosition); 
            seekBar.setProgress(this.position);
            seekBar.refreshDrawableState();
            // Each setProgress fires onProgressChanged, which overwrites position with the bar's
            // clamped progress; this restores the requested value.
            this.position = currentValue;
        }
    }
    
    
    public void setPositionValue(String value)
    {
    	// Does nothing when no values are set or the string is empty.
    	if (hasValues == false || TextUtils.isEmpty(value)) return;
    	for(int i =0; i< values.length; i++)
    	{
    		// A stored value is matched first, and its index is capped at maxPosition.
    		if (values[i].equals(value))
			{
				if (i <= maxPosition) this.setPosition(i);
				else				  this.setPosition(maxPosition);
				return;
			}
    	}
    	int position = -1;
    	try{
    		position = Integer.parseInt(value);
    	}
    	catch(Exception e){
    		position = -1;
    	}
    	// Otherwise the string is read as an index; unparseable text or an index above the max
    	// selects maxPosition.
    	if (position == -1 || position > maxPosition)
			this.setPosition(maxPosition);
		else 
			this.setPosition(position);
    }
    
    
    public void setPositionValue(int value)
    {
    	// The int goes through the string path, so it is matched against the stored values before
    	// being read as an index.
    	this.setPositionValue(Integer.toString(value));
    }
    

    public void setMaxValue(int max)
    {
        maxPosition = max;

        if (seekBar != null) {
            int currentValue = this.position;
            if (seekBar.getMax() != maxPosition) {
            	seekBar.setMax(maxPosition);
            }
            // setMax can clamp the progress and fire the listener, so position is restored before
            // being pushed back.
            this.position = currentValue;
            seekBar.setProgress(this.position);
            seekBar.refreshDrawableState();
        }
    }
    
    
    public void setSingleValueSummary(String mSingleValueSummary)
    {
    	singleSummary = mSingleValueSummary;
    }

    
    public void setMultipleValuesSummary(String mMultipleValuesSummary)
    {
    	multipleSummary = mMultipleValuesSummary;
    }
    
    
    public void setValuesSummary(String mValuesSummary)
    {
    	singleSummary = mValuesSummary;
    	multipleSummary = mValuesSummary;
    }
    
    
    public void setAddSummaryToZeroValue(boolean mAddSummaryToZeroValue)
    {
    	addSummaryToZero = mAddSummaryToZeroValue;
    }
    
    
    public void setTheme(SeekBarTheme theme)
    {
    	// A null theme leaves the current drawables in place.
    	if(theme == null)
    	    return;

    	seekBar.setProgressDrawable(getContext().getResources().getDrawable(theme.getProgressDrawableId()));
        seekBar.setThumb(getContext().getResources().getDrawable(theme.getThumbDrawableId()));
        seekBar.invalidate();
    }
}
