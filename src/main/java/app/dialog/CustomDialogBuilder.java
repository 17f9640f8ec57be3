/*
 * Builds an AlertDialog around one inflated layout and reports which button ended it. Setters
 * store the title, subtitle, message, button labels and visibility in fields, and also update the
 * views once create has run. create fills the layout once, places an optional custom view, and
 * stacks the buttons vertically when a label is wide. show resets the result to -2, creates the
 * dialog, restores any saved state and shows it, with this object as dismiss and key listener. The
 * click listeners set resultCode and route through onDismiss, which delivers the result once per
 * show to the owner's listener or a ResultCallback.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutIds;
import app.res.ids.ViewIds;

import com.google.android.material.textview.MaterialTextView;
import commondialogs.BaseDialogFragment;

public final class CustomDialogBuilder implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnKeyListener
{
    public CharSequence positiveText;
    public CharSequence negativeText;
    public MaterialTextView titleView;
    public MaterialTextView subtitleView;
    public CharSequence title;
    public CharSequence subtitle;
    /**
     * Null until create; create builds the layout only while this is null, so later calls return
     * the same dialog.
     */
    public AlertDialog dialog;
    public CharSequence message;
    public ResultCallback resultCallback;
    public final DialogLayoutViews views;
    /**
     * Set once a result has been delivered for the current show; show clears it. onDismiss and
     * onKey check or set it so the button path and the dismiss path do not both report.
     */
    public boolean dismissHandled;
    public View dialogView;
    public View containerView;
    public boolean negativeVisible;
    public boolean positiveVisible;
    public final Context context;
    /**
     * Last chosen result: -1 from the positive listener, -2 from the negative one (also the value
     * show starts with), -3 from the neutral one.
     */
    public int resultCode;
    public View customView;
    /**
     * When non-zero, create inflates this layout as the custom view and ignores customView.
     */
    public int customLayoutId;
    public boolean adjustSoftInput;
    public DialogViewListener viewListener;
    /**
     * The custom view actually placed by create, taken from customLayoutId or customView; passed
     * to viewListener.
     */
    public View customViewResolved;
    public boolean neutralVisible;
    /**
     * Fragment whose listener receives onDialogChoice results; used when resultCallback is null or
     * the neutral button is enabled.
     */
    public BaseDialogFragment owner;
    public boolean fullWidth;

    public CustomDialogBuilder(final Context context) {
        this.views = new DialogLayoutViews();
        this.positiveVisible = true;
        this.negativeVisible = true;
        this.neutralVisible = false;
        this.fullWidth = false;
        this.dismissHandled = false;
        this.context = context;
        // Default labels come from two fixed string resource ids; setPositiveText replaces the
        // positive one, and the negative one changes only through the field.
        this.positiveText = context.getString(17039370);
        this.negativeText = context.getString(17039360);
    }

    /**
     * Depth-first search: true if the view itself is a ListView, RecyclerView, ScrollView or
     * NestedScrollView, or if any descendant is; a null view or a plain leaf gives false. Example:
     * a LinearLayout holding a TextView and then a RecyclerView returns true at the second child.
     */
    public static boolean containsScrollable(final View view) {
        boolean b = true;
        boolean b2;
        if (view instanceof ListView) {
            b2 = true;
        }
        else if (view instanceof RecyclerView) {
            b2 = true;
        }
        else if (view instanceof ScrollView) {
            b2 = true;
        }
        else if (view instanceof NestedScrollView) {
            b2 = true;
        }
        else {
            b2 = false;
        }
        if (b2) {
            return b;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup)view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                if (containsScrollable(viewGroup.getChildAt(i))) {
                    return b;
                }
            }
        }
        b = false;
        return b;
    }

    public final AlertDialog create() {
        if (this.dialog == null) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
            this.dialogView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(LayoutIds.drabedex_custom_dialog_material_v3, null);
            alertDialogBuilder.setView(this.dialogView);
            this.dialog = alertDialogBuilder.create();
            if (this.fullWidth) {
                // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT.
                this.dialog.getWindow().setLayout(-1, -2);
            }
            this.containerView = this.dialogView.findViewById(ViewIds.drabedexDialog_layMainContainer);
            this.titleView = this.dialogView.findViewById(ViewIds.drabedexDialog_alertTitle);
            this.views.titleContainer = this.dialogView.findViewById(ViewIds.drabedexDialog_layTitleContainer);
            if (TextUtils.isEmpty(this.title)) {
                this.views.titleContainer.setVisibility(8);
            }
            else {
                this.titleView.setText(this.title);
                this.views.titleContainer.setVisibility(0);
            }
            this.subtitleView = this.dialogView.findViewById(ViewIds.drabedexDialog_alertSubtitle);
            this.subtitleView.setText(this.subtitle);
            if (TextUtils.isEmpty(this.subtitle)) {
                this.subtitleView.setVisibility(8);
            }
            else {
                this.subtitleView.setVisibility(0);
            }
            this.views.titleButtonsContainer = this.dialogView.findViewById(ViewIds.drabedexDialog_drabedexDialog_layTitleButtons);
            // Must come after dialog is assigned above, since setupMessage returns at once while
            // dialog is null.
            this.setupMessage();
            (this.views.positiveButton = this.dialogView.findViewById(ViewIds.drabedexDialog_btnPositive)).setText(this.positiveText);
            this.views.positiveButton.setOnClickListener(new PositiveClickListener(this));
            this.views.positiveButton.setVisibility(this.positiveVisible ? 0 : 8);
            (this.views.negativeButton = this.dialogView.findViewById(ViewIds.drabedexDialog_btnNegative)).setText(this.negativeText);
            this.views.negativeButton.setOnClickListener(new NegativeClickListener(this));
            this.views.negativeButton.setVisibility(this.negativeVisible ? 0 : 8);
            (this.views.neutralButton = this.dialogView.findViewById(ViewIds.drabedexDialog_btnNeutral)).setText(null);
            this.views.neutralButton.setOnClickListener(new NeutralClickListener(this));
            this.views.neutralButton.setVisibility(this.neutralVisible && !TextUtils.isEmpty(null) ? 0 : 8);
            this.views.neutralImageButton = this.dialogView.findViewById(ViewIds.drabedexDialog_btnNeutralImage);
            View customViewResolved;
            if (this.customLayoutId != 0) {
                customViewResolved = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(this.customLayoutId, null);
            }
            else {
                // A View can have only one parent, so a view still attached elsewhere is detached
                // first; addView below would otherwise throw.
                if (this.customView != null && this.customView.getParent() != null) {
                    ((ViewGroup)this.customView.getParent()).removeView(this.customView);
                }
                customViewResolved = this.customView;
            }
            this.customViewResolved = customViewResolved;
            this.views.additionalMessageContainer = this.dialogView.findViewById(ViewIds.drabedexDialog_additionalMessageViewContainer);
            this.views.customContainer = this.dialogView.findViewById(ViewIds.drabedexDialog_layCustomListViewContainer);
            this.views.messageContainer = this.dialogView.findViewById(ViewIds.drabedexDialog_layMessageContainer);
            // Scrollable content replaces the message area in the custom container; other content
            // goes into the additional container, and the message container keeps its state. With
            // no custom view, the message container is hidden only when the message is empty.
            if (this.customViewResolved != null) {
                if (containsScrollable(this.customViewResolved)) {
                    this.views.customContainer.setVisibility(0);
                    this.views.customContainer.removeAllViews();
                    this.views.customContainer.addView(this.customViewResolved);
                    this.views.messageContainer.setVisibility(8);
                }
                else {
                    this.views.additionalMessageContainer.setVisibility(0);
                    this.views.additionalMessageContainer.removeAllViews();
                    this.views.additionalMessageContainer.addView(this.customViewResolved);
                    this.views.customContainer.setVisibility(8);
                }
            }
            else {
                this.views.customContainer.setVisibility(8);
                this.views.additionalMessageContainer.setVisibility(8);
                if (TextUtils.isEmpty(this.message)) {
                    this.views.messageContainer.setVisibility(8);
                }
            }
            this.views.buttonPanel = this.dialogView.findViewById(ViewIds.drabedexDialog_buttonPanelContainer);
            if (!this.positiveVisible && !this.negativeVisible && !this.neutralVisible) {
                this.views.buttonPanel.setVisibility(8);
            }
            // isLongText converts the measured label width from pixels to dp (densityDpi / 160)
            // and compares it with 100 dp. Example: at 480 dpi the factor is 3, so a 330 px label
            // is 110 dp and switches the panel to orientation 1. The buttons are then re-added
            // from top to bottom as positive, neutral, negative, then the neutral image button.
            if (this.isLongText(this.views.positiveButton) || this.isLongText(this.views.neutralButton) || this.isLongText(this.views.negativeButton)) {
                this.views.buttonPanel.setOrientation(1);
                this.views.buttonPanel.removeAllViews();
                // Labels that wrap or exceed 240 dp get gravity 8388629; shorter ones keep the
                // gravity they had.
                if (this.views.positiveButton.getLineCount() > 1 || this.isVeryLongText(this.views.positiveButton)) {
                    this.views.positiveButton.setGravity(8388629);
                }
                this.views.buttonPanel.addView(this.views.positiveButton);
                if (this.views.neutralButton.getLineCount() > 1 || this.isVeryLongText(this.views.neutralButton)) {
                    this.views.neutralButton.setGravity(8388629);
                }
                this.views.buttonPanel.addView(this.views.neutralButton);
                if (this.views.negativeButton.getLineCount() > 1 || this.isVeryLongText(this.views.negativeButton)) {
                    this.views.negativeButton.setGravity(8388629);
                }
                this.views.buttonPanel.addView(this.views.negativeButton);
                this.views.buttonPanel.addView(this.views.neutralImageButton);
            }
            // Lets onKey take key code 4 before the dialog's own handling.
            this.dialog.setOnKeyListener(this);
            // onViewCreated fires only here, once per built dialog; onViewShown fires on every
            // show.
            if (this.customViewResolved != null && this.viewListener != null) {
                this.viewListener.onViewCreated(this.customViewResolved);
            }
        }
        return this.dialog;
    }

    public final boolean isLongText(final TextView textView) {
        return !TextUtils.isEmpty(textView.getText()) && textView.getPaint().measureText(textView.getText().toString()) / (this.context.getResources().getDisplayMetrics().densityDpi / 160.0f) > 100.0f;
    }

    public final boolean isVeryLongText(final TextView textView) {
        return !TextUtils.isEmpty(textView.getText()) && textView.getPaint().measureText(textView.getText().toString()) / (this.context.getResources().getDisplayMetrics().densityDpi / 160.0f) > 240.0f;
    }

    public final boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    /**
     * Stores the raw which value from any DialogInterface click; onDismiss later reports it.
     */
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // Priority goes to the owner listener when the neutral button is enabled, then to
        // resultCallback with true only for -1, then to the owner listener with the raw code.
        // Example: a negative click sets -2, so a ResultCallback gets false. The click listeners
        // call dismiss and then this method directly, and the flag lets only the first of those
        // calls deliver.
        if (!this.dismissHandled) {
            if (this.neutralVisible && this.owner != null) {
                this.owner.listener.onDialogChoice(this.resultCode, this.owner);
            }
            else if (this.resultCallback != null) {
                this.resultCallback.onResult(this.resultCode == -1);
            }
            else if (this.owner != null) {
                this.owner.listener.onDialogChoice(this.resultCode, this.owner);
            }
        }
        this.dismissHandled = true;
    }

    @Override
    public final boolean onKey(final DialogInterface dialogInterface, final int n, final KeyEvent keyEvent) {
        // Key code 4 reports a negative result with the same priority as onDismiss. It marks the
        // result handled before dismissing, so onDismiss does not report again, and consumes the
        // event; other keys return false and go to the dialog.
        if (n == 4) {
            if (this.neutralVisible && this.owner != null) {
                this.owner.listener.onDialogChoice(-2, this.owner);
            }
            else if (this.resultCallback != null) {
                this.resultCallback.onResult(false);
            }
            else if (this.owner != null) {
                this.owner.listener.onDialogChoice(-2, this.owner);
            }
            this.dismissHandled = true;
            this.dialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Before create only the field is stored and create applies it; after create the button
     * updates at once. setPositiveVisible works the same way.
     */
    public final void setNegativeVisible(final boolean negativeVisible) {
        this.negativeVisible = negativeVisible;
        if (this.views.negativeButton != null) {
            this.views.negativeButton.setVisibility(negativeVisible ? 0 : 8);
        }
    }

    public final void setPositiveVisible(final boolean positiveVisible) {
        this.positiveVisible = positiveVisible;
        if (this.views.positiveButton != null) {
            this.views.positiveButton.setVisibility(positiveVisible ? 0 : 8);
        }
    }

    public final void setupMessage() {
        if (this.dialog == null) {
            return;
        }
        final MaterialTextView materialTextView = this.dialogView.findViewById(ViewIds.drabedexDialog_message);
        materialTextView.setText(this.message);
        if (!TextUtils.isEmpty(this.message)) {
            if (!this.message.toString().contains("http://") && !this.message.toString().contains("https://")) {
                if (this.message instanceof Spanned) {
                    final Spanned spanned = (Spanned)this.message;
                    final URLSpan[] array = spanned.getSpans(0, spanned.length(), URLSpan.class);
                    if (array != null && array.length > 0) {
                        materialTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            }
            else {
                materialTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        materialTextView.setVisibility(TextUtils.isEmpty(this.message) ? 8 : 0);
    }

    /**
     * After create this updates the button text directly; before, create reads the field.
     */
    public final void setPositiveText(final CharSequence positiveText) {
        this.positiveText = positiveText;
        if (this.views.positiveButton != null) {
            this.views.positiveButton.setText(positiveText);
        }
    }

    /**
     * Mirrors the subtitle setup in create: the text is always set and the view is hidden when
     * empty.
     */
    public final void setSubtitle(final CharSequence subtitle) {
        this.subtitle = subtitle;
        if (this.subtitleView != null) {
            this.subtitleView.setText(subtitle);
            if (TextUtils.isEmpty(this.subtitle)) {
                this.subtitleView.setVisibility(8);
            }
            else {
                this.subtitleView.setVisibility(0);
            }
        }
    }

    /**
     * An empty title hides the whole title container but leaves the old text in the view.
     */
    public final void setTitle(final CharSequence title) {
        this.title = title;
        if (this.titleView != null) {
            if (TextUtils.isEmpty(this.title)) {
                this.views.titleContainer.setVisibility(8);
            }
            else {
                this.titleView.setText(this.title);
                this.views.titleContainer.setVisibility(0);
            }
        }
    }

    /**
     * Starting at -2 means a dismissal through no button reports a negative result. bundle may be
     * null; a non-null one restores saved dialog state after create. Soft input mode 37 is applied
     * only when adjustSoftInput is set.
     */
    public final void show(final Bundle bundle) {
        this.dismissHandled = false;
        this.resultCode = -2;
        this.create();
        if (bundle != null) {
            this.dialog.onRestoreInstanceState(bundle);
        }
        if (this.customViewResolved != null && this.viewListener != null) {
            this.viewListener.onViewShown(this.customViewResolved);
        }
        if (this.adjustSoftInput) {
            this.dialog.getWindow().setSoftInputMode(37);
        }
        this.dialog.setOnDismissListener(this);
        this.dialog.show();
    }

    /**
     * Views located during create; each field stays null until then, which the setters test.
     */
    public final class DialogLayoutViews
    {
        public TextView negativeButton;
        public ImageButton neutralImageButton;
        public ViewGroup titleContainer;
        public ViewGroup titleButtonsContainer;
        public ViewGroup messageContainer;
        public ViewGroup additionalMessageContainer;
        public ViewGroup customContainer;
        public TextView positiveButton;
        public TextView neutralButton;
        public LinearLayout buttonPanel;
    }

    /** Marks the dialog of the ringtone picker (v3.RingtonePreference). */
    public boolean ringtoneDialog;
}
