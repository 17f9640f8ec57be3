package app.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio button with a clickable area beside it; the caller inflates its content and looks up
 * both views.
 */
public class RadioButtonContainer extends LinearLayout {
    public RadioButton radioButton;
    public View clickArea;

    public RadioButtonContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        radioButton.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        radioButton.setEnabled(enabled);
        clickArea.setEnabled(enabled);
    }
}
