/*
 * Wraps a preference around a dialog run by a DialogHelper: clicking the preference shows the
 * dialog, and the helper reports its close through onClosed to the abstract onDialogClosed that
 * subclasses implement. Setters pass title, message, layout, extra view, button text and listeners
 * into the helper, updating live views where they already exist. Saving adds a wrapper only while
 * the dialog is showing, carrying the dialog's own saved bundle; restoring here only unwraps it,
 * leaving subclasses to reopen the dialog from those fields.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.customview.view.AbsSavedState;

import dialogs.DialogHelper;
import dialogs.OnBindDialogViewListener;
import dialogs.OnDialogBuildListener;
import dialogs.OnDialogClosedListener;

@Deprecated
public abstract class DialogPreference extends Preference implements OnDialogClosedListener {
    public OnDialogClosedListener onDialogClosedListener;
    /**
     * Subclasses set this when they reopen the dialog during restore, so their bind code loads
     * saved, unconfirmed content.
     */
    public boolean restoringDialog = false;
    /**
     * Field initialisers run after Preference's constructor returns, so dialogHelper is null
     * during that constructor but ready for the body below.
     */
    public final DialogHelper dialogHelper = new DialogHelper(getContext());

    public DialogPreference(Context context, AttributeSet set) {
        super(context, set);
        dialogHelper.setTitle(getTitle());
        // Routes the helper's close events to onClosed, and through it to onDialogClosed.
        dialogHelper.onDialogClosedListener = this;
    }

    public final void resetDialog() {
        // Shows with no saved dialog state and, unlike onPreferenceClick, does not check whether
        // the dialog is already showing.
        dialogHelper.show(null);
    }

    @Override
    public final void onClosed(boolean confirmed) {
        onDialogClosed(confirmed);
    }

    @Override
    public final void onPreferenceClick() {
        DialogHelper dialogHelper = this.dialogHelper;
        // Guard against opening a second dialog while one is up.
        if (!dialogHelper.isShowing()) {
            dialogHelper.show(null);
        }
    }

    public abstract void onDialogClosed(boolean confirmed);

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // Exact class match; any other state is passed through untouched.
        if (parcelable != null && parcelable.getClass().equals(SavedState.class)) {
            // dialogShowing and dialogState are dropped here; CalendarPreference reads them itself
            // around this call.
            super.onRestoreInstanceState(((SavedState) parcelable).getSuperState());
            return;
        }
        super.onRestoreInstanceState(parcelable);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        DialogHelper dialogHelper = this.dialogHelper;
        // When the dialog is closed the superclass state is returned unwrapped, so the presence of
        // a SavedState itself signals an open dialog.
        if (dialogHelper != null && dialogHelper.isShowing()) {
            SavedState state = new SavedState(parcelable);
            state.dialogShowing = true;
            Dialog dialog = dialogHelper.dialog;
            // dialogState stays null if the helper holds no Dialog object.
            if (dialog != null) {
                state.dialogState = dialog.onSaveInstanceState();
            }
            return state;
        }
        return parcelable;
    }

    public void setAdditionalView(View additionalView) {
        dialogHelper.additionalView = additionalView;
    }

    public void setDialogLayoutResource(int layoutResId) {
        dialogHelper.layoutResource = layoutResId;
    }

    public void setDialogMessage(CharSequence message) {
        DialogHelper dialogHelper = this.dialogHelper;
        dialogHelper.message = message;
        // Storing first, then updateMessage, lets an open dialog show the new text.
        dialogHelper.updateMessage();
    }

    public void setOnBindDialogViewListener(OnBindDialogViewListener listener) {
        this.dialogHelper.onBindDialogViewListener = listener;
    }

    public void setOnDialogBuildListener(OnDialogBuildListener listener) {
        dialogHelper.onDialogBuildListener = listener;
    }

    public void setOnDialogClosedListener(OnDialogClosedListener listener) {
        this.onDialogClosedListener = listener;
    }

    public void setPositiveButtonText(String text) {
        DialogHelper dialogHelper = this.dialogHelper;
        dialogHelper.positiveButtonText = text;
        // The button view is null until the dialog views exist; the stored text serves later
        // builds.
        TextView positiveButtonView = dialogHelper.dialogViews.positiveButton;
        if (positiveButtonView != null) {
            positiveButtonView.setText(text);
        }
    }

    @Override
    public void setTitle(int titleResId) {
        super.setTitle(titleResId);
        // Checks the title view's text after the superclass set it; an empty result leaves the
        // dialog title unchanged, and a non-empty one is resolved through the helper's context.
        if (!TextUtils.isEmpty(titleView.getText())) {
            DialogHelper dialogHelper = this.dialogHelper;
            dialogHelper.setTitle(dialogHelper.context.getString(titleResId));
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // A null or empty title keeps the previous dialog title.
        if (!TextUtils.isEmpty(title)) {
            dialogHelper.setTitle(title);
        }
    }

    public static final class SavedState extends AbsSavedState {
        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator() {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                return new SavedState(parcel, SavedState.class.getClassLoader());
            }

            @Override
            public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
                return new SavedState(parcel, SavedState.class.getClassLoader());
            }

            @Override
            public final Object[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public boolean dialogShowing;
        public Bundle dialogState;

        @TargetApi(24)
        public SavedState(Parcel parcel, ClassLoader loader) {
            super(parcel, loader);
            // 1 reads as true, any other int as false.
            dialogShowing = parcel.readInt() == 1;
            // The bundle is read with this class's loader, not the one passed in.
            dialogState = parcel.readBundle(SavedState.class.getClassLoader());
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(dialogShowing ? 1 : 0);
            // Parcel encodes a null bundle so that readBundle returns null on restore.
            parcel.writeBundle(dialogState);
        }

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }
    }
}
