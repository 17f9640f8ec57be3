package app.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Three texts on one line; the caller inflates them and looks them up.
 */
public class TripleInlineTextView extends LinearLayout {
    public TextView firstView;
    public TextView secondView;
    public TextView thirdView;

    public TripleInlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
