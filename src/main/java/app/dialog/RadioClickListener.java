package app.dialog;

import android.view.View;

/**
 * Checks the container's radio button when its area is clicked.
 */
public final class RadioClickListener implements View.OnClickListener {
    public final RadioButtonContainer container;

    public RadioClickListener(RadioButtonContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        if (container.radioButton.isEnabled()) container.radioButton.setChecked(true);
    }
}
