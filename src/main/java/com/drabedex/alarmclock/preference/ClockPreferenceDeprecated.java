package com.drabedex.alarmclock.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.drabedex.alarmclock.control.DigitalClock;
import com.drabedex.alarmclock.res.AppResources;
import com.drabedex.alarmclock.text.StringResources;
import com.drabedex.preference.FacePreference;

/**
 * Clock-face picker. A position indexes clockNames and clockLayouts in parallel, so both arrays
 * must keep the same length (19) and order.
 */
public class ClockPreferenceDeprecated extends FacePreference
{

    public final String[] clockNames = new String[]
            {
                    StringResources.get(AppResources.string.rsiskNoty, getContext()),
                    StringResources.get(AppResources.string.puuboeCridoOvdnctNuce, getContext()),
                    StringResources.get(AppResources.string.puuboeCridoBpxeNpty, getContext()),
                    StringResources.get(AppResources.string.spaytylCfpgmNdma, getContext()),
                    StringResources.get(AppResources.string.spaytylCfpgmNdmaWpnxSccuhew, getContext()),
                    StringResources.get(AppResources.string.spaytylCfpgmNdmaWpnxWceqDbcu, getContext()),
                    StringResources.get(AppResources.string.spaytylCfpgmNdmaWpnxSccuhewArgWatrDqyq, getContext()),
                    StringResources.get(AppResources.string.spaytylOlbriiMatxtoi, getContext()),
                    StringResources.get(AppResources.string.spaytylOlbriiMatxtoiWgtnSfgqrgs, getContext()),
                    StringResources.get(AppResources.string.spaytylOlbriiTippu, getContext()),
                    StringResources.get(AppResources.string.spaytylOlbriiTippuWytfSkwprfw, getContext()),
                    StringResources.get(AppResources.string.spaytylBfviMeaiijz, getContext()),
                    StringResources.get(AppResources.string.spaytylBfviMeaiijzWytfSkwprfw, getContext()),
                    StringResources.get(AppResources.string.spaytylBfviTmwaj, getContext()),
                    StringResources.get(AppResources.string.spaytylBfviTmwajWpnxSccuhew, getContext()),
                    StringResources.get(AppResources.string.spaytylDygewpwAjsyiydMadcnyu, getContext()),
                    StringResources.get(AppResources.string.spaytylDygewpwAjsyiydMadcnyuWltdSlwenbs, getContext()),
                    StringResources.get(AppResources.string.spaytylDygewpwAjsyiydTizuo, getContext()),
                    StringResources.get(AppResources.string.spaytylDygewpwAjsyiydTizuoWkxkSarvhts, getContext())
            };
    /**
     * Entry i must be the layout named by clockNames[i]. getFacesCount is taken from this array,
     * so a missing name leaves that face labelled null.
     */
    public final static int[] clockLayouts =  new int[]
            {
                    AppResources.layout.rhw_cmnzlpp_gooyz_henc,
                    AppResources.layout.rhw_cmnzlpp_gooyz_udajom_pvcrje,
                    AppResources.layout.rhw_cmnzlpp_gooyz_udajom_cpwi,
                    AppResources.layout.rhw_cmnzlpp_gooyz_xyggtgf,
                    AppResources.layout.rhw_cmnzlpp_gooyz_xyggtgf2,
                    AppResources.layout.rhw_cmnzlpp_gooyz_xyggtgf3,
                    AppResources.layout.rhw_cmnzlpp_gooyz_xyggtgf4,
                    AppResources.layout.rhw_cmnzlpp_gooyz_xyggtgf_steqga2,
                    AppResources.layout.rhw_cmnzlpp_gooyz_xyggtgf_steqga4,
                    AppResources.layout.rhw_cmnzlpp_gooyz_xyggtgf_steqga,
                    AppResources.layout.rhw_cmnzlpp_gooyz_xyggtgf_steqga3,
                    AppResources.layout.rhw_cmnzlpp_gooyz_xyggtgf_fnyh2,
                    AppResources.layout.rhw_cmnzlpp_gooyz_xyggtgf_fnyh4,
                    AppResources.layout.rhw_cmnzlpp_gooyz_xyggtgf_fnyh,
                    AppResources.layout.rhw_cmnzlpp_gooyz_xyggtgf_fnyh3,
                    AppResources.layout.rhw_cmnzlpp_gooyz_xyggtgf_hgjduhi2,
                    AppResources.layout.rhw_cmnzlpp_gooyz_xyggtgf_hgjduhi4,
                    AppResources.layout.rhw_cmnzlpp_gooyz_xyggtgf_hgjduhi,
                    AppResources.layout.rhw_cmnzlpp_gooyz_xyggtgf_hgjduhi3,
            };

    private LayoutInflater inflater;

    /**
     * createFaceView needs inflater, which is assigned only after initFaces() returns.
     */
    public ClockPreferenceDeprecated(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initFaces();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Stores the spinner position as the selection and refreshes the label. A position past
        // clockNames shows null text.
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
        return clockNames != null && selectedFace >= 0 && selectedFace < clockNames.length ? clockNames[selectedFace] : null;
    }

    @Override
    protected final View createFaceView(int facePositionId)
    {
        // No bounds check here, so facePositionId must be in 0..clockLayouts.length-1. Inflating
        // with a null parent drops the root's layout params.
        View convertView = inflater.inflate(clockLayouts[facePositionId], null);
        // Preview clocks do not listen for time broadcasts
        if (convertView instanceof DigitalClock)
        {
            DigitalClock digitalClock = (DigitalClock) convertView;
            // Set before the preview is attached, so onAttachedToWindow registers no receivers and
            // starts no seconds loop.
            digitalClock.receiversEnabled = false;
        }
        return convertView;
    }
}
