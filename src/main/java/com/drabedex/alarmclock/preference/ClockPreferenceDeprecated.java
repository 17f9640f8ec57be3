/*
 * Offers a choice among nineteen clock faces. clockNames and clockLayouts are parallel arrays, so
 * the name at position i describes the layout at position i. The FacePreference base drives the
 * picker through getFacesCount, createFaceView and getFaceName. Each preview is the real layout
 * inflated from clockLayouts, and a DigitalClock root is set not to register time receivers.
 * onItemSelected records the picked position and shows its name.
 */
package com.drabedex.alarmclock.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.drabedex.alarmclock.control.DigitalClock;
import com.drabedex.alarmclock.pro.R;
import com.drabedex.alarmclock.text.StringResources;
import com.drabedex.preference.FacePreference;

public class ClockPreferenceDeprecated extends FacePreference
{

    /**
     * Built by field initializers after the superclass constructor has returned, which is why
     * getContext works here; adding a face means adding an entry at the same position in both
     * arrays.
     */
    public final String[] clockNames = new String[]
            {
                    StringResources.get(R.string.rsiskNoty, getContext()),
                    StringResources.get(R.string.puuboeCridoOvdnctNuce, getContext()),
                    StringResources.get(R.string.puuboeCridoBpxeNpty, getContext()),
                    StringResources.get(R.string.spaytylCfpgmNdma, getContext()),
                    StringResources.get(R.string.spaytylCfpgmNdmaWpnxSccuhew, getContext()),
                    StringResources.get(R.string.spaytylCfpgmNdmaWpnxWceqDbcu, getContext()),
                    StringResources.get(R.string.spaytylCfpgmNdmaWpnxSccuhewArgWatrDqyq, getContext()),
                    StringResources.get(R.string.spaytylOlbriiMatxtoi, getContext()),
                    StringResources.get(R.string.spaytylOlbriiMatxtoiWgtnSfgqrgs, getContext()),
                    StringResources.get(R.string.spaytylOlbriiTippu, getContext()),
                    StringResources.get(R.string.spaytylOlbriiTippuWytfSkwprfw, getContext()),
                    StringResources.get(R.string.spaytylBfviMeaiijz, getContext()),
                    StringResources.get(R.string.spaytylBfviMeaiijzWytfSkwprfw, getContext()),
                    StringResources.get(R.string.spaytylBfviTmwaj, getContext()),
                    StringResources.get(R.string.spaytylBfviTmwajWpnxSccuhew, getContext()),
                    StringResources.get(R.string.spaytylDygewpwAjsyiydMadcnyu, getContext()),
                    StringResources.get(R.string.spaytylDygewpwAjsyiydMadcnyuWltdSlwenbs, getContext()),
                    StringResources.get(R.string.spaytylDygewpwAjsyiydTizuo, getContext()),
                    StringResources.get(R.string.spaytylDygewpwAjsyiydTizuoWkxkSarvhts, getContext())
            };
    /**
     * Static and shared by all instances; its length sets the number of faces offered by
     * getFacesCount.
     */
    public final static int[] clockLayouts =  new int[]
            {
                    R.layout.rhw_cmnzlpp_gooyz_henc,
                    R.layout.rhw_cmnzlpp_gooyz_udajom_pvcrje,
                    R.layout.rhw_cmnzlpp_gooyz_udajom_cpwi,
                    R.layout.rhw_cmnzlpp_gooyz_xyggtgf,
                    R.layout.rhw_cmnzlpp_gooyz_xyggtgf2,
                    R.layout.rhw_cmnzlpp_gooyz_xyggtgf3,
                    R.layout.rhw_cmnzlpp_gooyz_xyggtgf4,
                    R.layout.rhw_cmnzlpp_gooyz_xyggtgf_steqga2,
                    R.layout.rhw_cmnzlpp_gooyz_xyggtgf_steqga4,
                    R.layout.rhw_cmnzlpp_gooyz_xyggtgf_steqga,
                    R.layout.rhw_cmnzlpp_gooyz_xyggtgf_steqga3,
                    R.layout.rhw_cmnzlpp_gooyz_xyggtgf_fnyh2,
                    R.layout.rhw_cmnzlpp_gooyz_xyggtgf_fnyh4,
                    R.layout.rhw_cmnzlpp_gooyz_xyggtgf_fnyh,
                    R.layout.rhw_cmnzlpp_gooyz_xyggtgf_fnyh3,
                    R.layout.rhw_cmnzlpp_gooyz_xyggtgf_hgjduhi2,
                    R.layout.rhw_cmnzlpp_gooyz_xyggtgf_hgjduhi4,
                    R.layout.rhw_cmnzlpp_gooyz_xyggtgf_hgjduhi,
                    R.layout.rhw_cmnzlpp_gooyz_xyggtgf_hgjduhi3,
            };

    private LayoutInflater inflater;

    public ClockPreferenceDeprecated(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initFaces();
        // Created from the constructor's context and reused for every preview view.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes both arrays, and the name label is updated right away through
        // getFaceName.
        selectedFace = position;
        faceNameText.setText(getFaceName());
    }

    @Override
    protected int getFacesCount()
    {
        return clockLayouts.length;
    }

    @Override
    protected int getDefaultFacePosition()
    {
        return 0;
    }

    @Override
    protected String getFaceName()
    {
        // Returns null for any selection outside the names, and also while clockNames is still
        // null before field initialization.
        return clockNames != null && selectedFace >= 0 && selectedFace < clockNames.length ? clockNames[selectedFace] : null;
    }

    @Override
    protected final View createFaceView(int facePositionId)
    {
        // Inflated with no parent; facePositionId must lie within clockLayouts.
        View convertView = inflater.inflate(clockLayouts[facePositionId], null);
        // Preview clocks do not listen for time broadcasts
        if (convertView instanceof DigitalClock)
        {
            DigitalClock digitalClock = (DigitalClock) convertView;
            // Set before the view is returned, because DigitalClock reads the flag only in
            // onAttachedToWindow; with it false, receiversRegistered stays false and detaching
            // unregisters nothing.
            digitalClock.receiversEnabled = false;
        }
        return convertView;
    }
}
