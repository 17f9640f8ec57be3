/*
 * Extends h with an optional helper, set up in onCreate only for alarms passing three checks,
 * whose listener vibrates half a second and then calls a(true). The pause and resume hooks forward
 * to the helper whenever it exists.
 */
package com.drabedex.alarmclock.pro.calberel;

import android.os.Bundle;
import android.os.Vibrator;
import android.util.TypedValue;

import com.drabedex.alarmclock.calberel.h;
import com.drabedex.alarmclock.i.a.b.a;

public class RingtoneCalbeRel extends h
{
    private a helper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // All four conditions must hold for a helper to exist; a null alarm stops the test before
        // E is read.
        if(alarm != null && alarm.E.b() && alarm.E.p() && alarm.l > 0)
        {
            this.helper = new a(this);
            this.helper.a = new a.Listener()
            {
                public final void a()
                {
                    // Catching SecurityException, thrown without vibrate permission, keeps a(true)
                    // reachable.
                    try
                    {
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(500);
                    }
                    catch (SecurityException e)
                    {
                        e.printStackTrace();
                    }
                    RingtoneCalbeRel.this.a(true);
                }
            };
        }
        // Scales k's dp value by screen density and truncates, e.g. 20 dp at 1.5 gives 30 px.
        spacer.setHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, com.drabedex.alarmclock.s.a.k(this), getResources().getDisplayMetrics()));
    }

    @Override
    protected void onPause()
    {
        if (helper != null)
            helper.b();
        super.onPause();
    }


    @Override
    protected void onResume()
    {
        if (helper != null)
            helper.a();
        super.onResume();
    }
}
