/*
 * A string preference edited in an EditText dialog. text is the committed value; when the
 * preference has a key, setText stores it in shared preferences and shows it as the summary.
 * pendingText holds unsaved typing across recreation. onViewShown fills the field from pendingText
 * when the dialog is being restored and from text otherwise, and a positive close commits the
 * field's contents through setText before notifying the change listener.
 */
package com.drabedex.preference.v3;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.customview.view.AbsSavedState;

import app.res.ids.ViewIds;
import com.drabedex.preference.LayoutIds;

import app.dialog.DialogViewListener;

public class EditTextPreference extends DialogPreference implements DialogViewListener {
  public String   text, pendingText;
  public EditText editText;

  public EditTextPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    setDialogLayoutResource(LayoutIds.preference_dialog_edittext);
    setDialogBuildListener(this);
  }

  @Override
  public final void onDialogClosed(boolean positiveResult) {
    if (positiveResult) {
      // Going through setText stores the value and refreshes the summary before the listener is
      // called.
      setText(editText.getText().toString());
      if (changeListener != null)
        changeListener.onSharedPreferenceChanged(sharedPreferences, key);
    }
  }

  public EditText getEditText() {
    return editText;
  }

  /**
   * The summary is always the current text, which is null until a value has been set or restored.
   */
  @Override public String getSummary() {
    return text;
  }

  public String getText() {
    return text;
  }

  @Override
  public final void onRestoreInstanceState(Parcelable state) {
    if (state == null || !state.getClass().equals(SavedState.class)) {
      super.onRestoreInstanceState(state);
      return;
    }

    // Restore the instance state
    SavedState myState = (SavedState) state;
    Parcelable superState = myState.getSuperState();
    super.onRestoreInstanceState(superState);
    // setText on the next line also resets pendingText to text, so the saved pending value has to
    // be applied after it. A null pending value keeps the committed text.
    pendingText = text = myState.text;
    // When a key is present, restoring writes the value back into shared preferences.
    setText(text);
    if (myState.pendingText != null) pendingText = myState.pendingText;

    if (superState != null && superState.getClass().equals(DialogPreference.SavedState.class)) {
      DialogPreference.SavedState dialogSavedState = (DialogPreference.SavedState) superState;
      if (dialogSavedState != null && dialogSavedState.dialogShowing) {
        restoringDialogState = true;

        dialog.show(dialogSavedState.dialogState);
      }
    }
  }

  @Override
  public final Parcelable onSaveInstanceState() {
    final Parcelable superState = super.onSaveInstanceState();
    final SavedState myState = new SavedState(superState);

    myState.text = text;
    // Unsaved input is captured only while the dialog is open; otherwise pendingText is written as
    // null.
    if (dialog.isShowing() && editText.getText() != null) {
      myState.pendingText = editText.getText().toString();
    }
    return myState;
  }

  @Override public final void onViewCreated(View view) {
    editText = (EditText) view.findViewById(ViewIds.prfEditText_txt);
  }

  /**
   * Needs editText, which onViewCreated sets; once the type is applied the cursor moves to the
   * end, so for "abc" the selection goes to 3.
   */
  public void setInputType(int inputType) {
    editText.setInputType(inputType);
    if (!TextUtils.isEmpty(editText.getText())) {
      editText.setSelection(editText.getText().length());
    }
  }

  public void setText(String text) {
    // Committing also discards any pending edit, since both fields now hold the same string.
    this.pendingText = this.text = text;
    if (editText != null) editText.setText(text);
    if (hasKey()) {
      sharedPreferences.edit().putString(key, this.text).apply();
      setSummary(this.text);
    }
  }

  @Override public final void onViewShown(View view) {
    if (restoringDialogState) {
      editText.setText(pendingText);
    } else {
      editText.setText(text);
      // The soft-input adjustment is requested only on a fresh open, not when the dialog is
      // reopened after recreation.
      dialog.adjustSoftInput = true;
    }
    editText.requestFocus();
    // Clearing the flag makes later openings start from the committed text.
    restoringDialogState = false;
  }

  public static class SavedState extends AbsSavedState {
    public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }

      @Override
      public SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
    public String text, pendingText;

    public SavedState(Parcel source, ClassLoader classLoader) {
      super(source, classLoader);
      // Strings are read in the order they were written, and a null written by writeString comes
      // back as null.
      text = source.readString();
      pendingText = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(text);
      dest.writeString(pendingText);
    }

    public SavedState(Parcelable superState) {
      super(superState);
    }
  }
}
