package com.drabedex.alarmclock;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * {@link ViewPager} that delays setting its adapter until the view is
 * attached to a window.
 */
public class BetterViewPager extends ViewPager
{
    public BetterViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Stores the adapter and applies it only if this view is already attached
     * to a window; otherwise it won't be set until this view is attached.
     */
    @Override
    public void setAdapter(final PagerAdapter adapter)
    {
        // Super is only called when attached, so getAdapter() stays null until the first attach.
        this.adapter = adapter;
        if(getWindowToken() != null)
            super.setAdapter(adapter);
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Runs on every attach, so the stored adapter is reapplied each time the view is attached.
        if(adapter != null)
            super.setAdapter(adapter);
    }

    public PagerAdapter adapter;
}
