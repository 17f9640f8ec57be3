/*
 * Base class for preferences whose value is edited in a CustomDialogBuilder dialog. The
 * constructor creates the dialog and registers this object as its result callback, so each close
 * goes to onResult, which runs the subclass's onDialogClosed and then an optional outside
 * listener. Saved state records whether the dialog was showing and the dialog's own bundle;
 * subclasses wrap this state in their own and reopen the dialog when they restore it. The setters
 * pass layout, view listener, message, button and title settings to the builder, to be used when
 * it is shown.
 */
package com.drabedex.preference.v3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.customview.view.AbsSavedState;

import com.drabedex.preference.Preference;

import app.dialog.CustomDialogBuilder;
import app.dialog.DialogViewListener;
import app.dialog.ResultCallback;

public abstract class DialogPreference extends Preference implements ResultCallback {
  public final CustomDialogBuilder dialog;
  public ResultCallback dialogClosedListener;
  /**
   * Does the preference is restoring its state (after screen rotate).
   */
  public boolean restoringDialogState;
  public DialogPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    restoringDialogState = false;
    dialog = new CustomDialogBuilder(getContext());
    // The title is read while the base constructor runs; later changes reach the dialog through
    // the setTitle overrides.
    dialog.setTitle(getTitle());
    dialog.resultCallback=this;
  }

  public final void showDialog() {
    dialog.show(null);
  }

  @Override public final void onResult(boolean positiveResult) {
    // The subclass commits its value first, so the outside listener already sees the updated
    // preference.
    onDialogClosed(positiveResult);

    if (dialogClosedListener != null) dialogClosedListener.onResult(positiveResult);
  }

  @Override public final void onPreferenceClicked() {
    // The check stops a second click from showing the dialog again while it is already open.
    if (!dialog.isShowing()) {
      dialog.show(null);
    }
  }

  public abstract void onDialogClosed(boolean positiveResult);

  public CustomDialogBuilder getCustomDialog() {
    return dialog;
  }

  @Override public void onRestoreInstanceState(Parcelable state) {
    // Only an exact SavedState is unwrapped. Reopening the dialog from its fields is left to
    // subclasses, which read them from getSuperState.
    if (state == null || !state.getClass().equals(SavedState.class)) {
      super.onRestoreInstanceState(state);
      return;
    }

    // Restore the instance state
    SavedState myState = (SavedState) state;
    super.onRestoreInstanceState(myState.getSuperState());
  }

  @Override public Parcelable onSaveInstanceState() {
    final Parcelable superState = super.onSaveInstanceState();
    // A SavedState is returned only while the dialog is showing; otherwise the plain parent state
    // is returned, and the subclasses' class check on it then skips reopening.
    if (dialog != null&&dialog.isShowing()) {
      final SavedState myState = new SavedState(superState);
      myState.dialogShowing=true;
      Dialog dialog2= dialog.dialog;
      // If the builder holds no Dialog, dialogState stays null and a restore calls show with a
      // null bundle.
      if (dialog2 != null) myState.dialogState = dialog2.onSaveInstanceState();
      return myState;
    }
    return superState;
  }

  public static final class SavedState extends AbsSavedState {
    public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
      @Override public SavedState createFromParcel(Parcel in) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }

      @Override public SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }

      @Override public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };

    /**
     * Is the dialog shown?
     */
    public boolean dialogShowing;

    /**
     * Saved state of the dialog.
     */
    public Bundle dialogState;

    public SavedState(Parcel source, ClassLoader classloader) {
      super(source, classloader);
      // The flag is sent as an int, 1 or 0, followed by the bundle; writeToParcel keeps the same
      // order.
      dialogShowing = source.readInt() == 1;
      dialogState = source.readBundle(SavedState.class.getClassLoader());
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeInt(dialogShowing ? 1 : 0);
      dest.writeBundle(dialogState);
    }

    public SavedState(Parcelable superState) {
      super(superState);
    }
  }

  public void setAdditionalView(View view) {
    dialog.customView = view;
  }

  public void setDialogBuildListener(DialogViewListener dialogViewListener) {
    dialog.viewListener = dialogViewListener;
  }

  public void setDialogLayoutResource(int dialogLayoutResId) {
    dialog.customLayoutId = dialogLayoutResId;
  }

  public void setDialogMessage(CharSequence message) {
      dialog.message = message;
      dialog.setupMessage();

  }

  public void setOnDialogClosedListener(ResultCallback listener) {
    dialogClosedListener = listener;
  }

  public void setPositiveButtonText(String positiveButtonText) {
    dialog.setPositiveText(positiveButtonText);
  }

  @Override public void setTitle(int titleId) {
    super.setTitle(titleId);
    // After the parent sets the title, the dialog title is updated from the resource string only
    // if the title view ended up with text.
    if (!TextUtils.isEmpty(titleView.getText())) {
      getCustomDialog().setTitle(getCustomDialog().context.getString(titleId));
    }
  }

  @Override public void setTitle(String title) {
    super.setTitle(title);
    // An empty or null title changes only the preference row and leaves the dialog title as it
    // was.
    if (!TextUtils.isEmpty(title)) {
      getCustomDialog().setTitle(title);
    }
  }
}
