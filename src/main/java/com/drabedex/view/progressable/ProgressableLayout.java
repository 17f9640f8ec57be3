package com.drabedex.view.progressable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashSet;

/**
 * Holds one content view (its first child) and a progress indicator with an optional text over
 * it. Progress shows while any owner holds a request in progressRequests; while it shows, the
 * content takes contentHiddenVisibility when hideContentOnProgress is set.
 */
public class ProgressableLayout extends FrameLayout {
    public final HashSet<Object> progressRequests = new HashSet<>();
    public View progressView;
    public TextView progressText;
    public View contentView;
    public int contentHiddenVisibility = View.INVISIBLE;
    public boolean hideContentOnProgress = true;

    public ProgressableLayout(Context context) {
        this(context, null);
    }

    public ProgressableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout progress = new LinearLayout(context);
        progress.setOrientation(LinearLayout.VERTICAL);
        progress.setGravity(Gravity.CENTER);
        progress.addView(new ProgressBar(context));
        progressText = new TextView(context);
        progress.addView(progressText);
        progress.setVisibility(View.GONE);
        progressView = progress;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
