/*
 * Keeps an integer preference plus one decimal digit, and edits it in a dialog with two
 * NumberPicker widgets. When the dialog view is shown, onViewShown binds both pickers to the
 * bounds and the current value. onDialogClosed reads them back, writes the integer under key and
 * the digit under key plus "_p", and refreshes the summary. onSaveInstanceState and
 * onRestoreInstanceState carry value and pendingValue in SavedState, so a dialog that was open at
 * save time reopens with its unsaved integer. The pickers exist only after onViewShown, so the
 * setters check them for null.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.customview.view.AbsSavedState;

import app.dialog.DialogViewListener;
import com.drabedex.alarmclock.pro.R;

public class NumberPickerPreference extends DialogPreference implements DialogViewListener
{
  public int          minValue;
  public int          maxValue;

  public int          value;
  /**
   * The integer shown by the next bind after a state restore. It is set by setValue, and by
   * onSaveInstanceState while the dialog is open.
   */
  public int          pendingValue;

  public NumberPicker integerPicker;
  public NumberPicker decimalPicker;
  public TextView     selectionNameView;

  /**
   * Fractional digit, limited by decimalPicker to 0 to 9 while decimalDigits is 1.
   */
  public int          decimalValue;
  public String       selectionTitle;
  public String       additionalSummary;
  public final int    decimalDigits = 1;

  public NumberPickerPreference(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    minValue = 10;
    maxValue = 20;

    updateSummary();
    setDialogLayoutResource(R.layout.preference_dialog_numberpicker);
    setDialogBuildListener(this);
  }

  public float getCurrentValue()
  {
    return value;
  }

  public int getMax()
  {
    return maxValue;
  }

  public int getMin()
  {
    return minValue;
  }

  public int getValue()
  {
    return value;
  }

  public double getValueWithPrecision()
  {
    // Divides the digit by 10 to the power of decimalDigits, so value 12 with decimalValue 5 gives
    // 12.5.
    return value + decimalValue / Math.pow(10, decimalDigits);
  }

  @Override
  public final void onDialogClosed(boolean needSave)
  {
    if(needSave)
    {
      int new_value = integerPicker.getValue();
      int new_decimal_value = decimalPicker.getValue();

      // Storage and summary are touched only when either part differs from what is already held.
      if(value != new_value || decimalValue != new_decimal_value)
      {
        value = new_value;
        decimalValue = new_decimal_value;

        if(hasKey())
        {
          // The decimal part is stored under the key with a "_p" suffix
          sharedPreferences.edit()
              .putInt(key, value)
              .putInt(key + "_p", decimalValue)
              .apply();
        }

        updateSummary();
      }

      // Runs on every confirmed close, even when nothing changed.
      if(changeListener != null)
      {
        changeListener.onSharedPreferenceChanged(sharedPreferences, key);
      }
    }
    else
    {
      // On cancel the integer picker goes back to the stored value, so the next bind and any state
      // save start from it.
      integerPicker.setValue(value);
    }
  }

  public final void updateSummary()
  {
    // The summary shows only the integer part. Value 15 with additionalSummary "min" gives "15
    // min".
    String numberText = Integer.toString(value);

    if(TextUtils.isEmpty(additionalSummary))
    {
      setSummary(numberText);
    }
    else
    {
      setSummary(new StringBuilder(numberText).append(" ").append(additionalSummary).toString());
    }
  }

  public void setAdditionalSummary(String summary)
  {
    additionalSummary = summary;
    updateSummary();
  }

  public void setMaxValue(int maxValue)
  {
    // While no dialog has been bound, the bound is only stored here and reaches the picker in
    // onViewShown.
    this.maxValue = maxValue;
    if (integerPicker != null)
    {
      integerPicker.setMaxValue(maxValue);
    }
  }

  public void setMinValue(int minValue)
  {
    this.minValue = minValue;
    if (integerPicker != null)
    {
      integerPicker.setMinValue(minValue);
    }
  }

  @Override
  public final void onRestoreInstanceState(Parcelable state)
  {
    // Uses an exact class match rather than instanceof, so any other state, including a subclass
    // of SavedState, goes to the else branch.
    if (state != null && state.getClass().equals(SavedState.class))
    {
      SavedState savedState = (SavedState) state;
      super.onRestoreInstanceState(savedState.getSuperState());
      value = savedState.value;
      pendingValue = savedState.pendingValue;
      updateSummary();

      Parcelable superState = savedState.getSuperState();

      if (superState != null && superState.getClass().equals(DialogPreference.SavedState.class))
      {
        DialogPreference.SavedState myState = (DialogPreference.SavedState) superState;

        // Reopen the dialog if it was showing when the state was saved
        if (myState != null && myState.dialogShowing)
        {
          // This flag makes the next onViewShown show pendingValue instead of value. It is
          // cleared at the end of that bind, so it applies to one bind only.
          restoringDialogState = true;
          // Reshowing the dialog leads to onViewShown, which reads restoringDialogState.
          dialog.show(myState.dialogState);
        }
      }
    }
    else
    {
      super.onRestoreInstanceState(state);
    }
  }

  @Override
  public final Parcelable onSaveInstanceState()
  {
    Parcelable superState = super.onSaveInstanceState();
    final SavedState myState = new SavedState(superState);
    myState.value = value;
    myState.pendingValue = pendingValue;
    // Captures the integer the user was choosing but had not confirmed, so a restore can reopen
    // the dialog with it.
    if (dialog.isShowing())
    {
      myState.pendingValue = integerPicker.getValue();
    }
    return myState;
  }

  @Override
  public final void onViewCreated(View view)
  {
  }

  @Override
  public final void onViewShown(View view)
  {
    integerPicker = (NumberPicker) view.findViewById(R.id.prfNumberPicker_pckNumber);
    integerPicker.setMinValue(minValue);
    integerPicker.setMaxValue(maxValue);

    // After a restore the integer picker shows pendingValue; otherwise it shows the stored value.
    if (restoringDialogState)
    {
      integerPicker.setValue(pendingValue);
    }
    else
    {
      integerPicker.setValue(value);
    }

    TextView txtDecimal = (TextView) view.findViewById(R.id.prfNumberPicker_txtDecimal);
    decimalPicker = (NumberPicker) view.findViewById(R.id.prfNumberPicker_pckNumberDecimal);
    decimalPicker.setMinValue(0);
    // decimalDigits is fixed at 1, so the else branch applies and the digit ranges from 0 to 9.
    if (decimalDigits == 3)
    {
      decimalPicker.setMaxValue(999);
    }
    else if (decimalDigits == 2)
    {
      decimalPicker.setMaxValue(99);
    }
    else
    {
      decimalPicker.setMaxValue(9);
    }

    // SavedState holds no digit, so a restored dialog starts its digit at 0.
    if (restoringDialogState)
    {
      decimalPicker.setValue(0);
    }
    else
    {
      decimalPicker.setValue(decimalValue);
    }

    selectionNameView = (TextView) view.findViewById(R.id.prfNumberPicker_txtSelectionName);
    if (!TextUtils.isEmpty(selectionTitle))
    {
      selectionNameView.setText(selectionTitle);
      selectionNameView.setVisibility(View.VISIBLE);
    }
    else
    {
      selectionNameView.setVisibility(View.GONE);
    }

    restoringDialogState = false;
  }

  public void setOnValueChangeListener(OnValueChangeListener listener)
  {
  }

  public void setSelectionTitle(String title)
  {
    selectionTitle = title;
  }

  public void setValue(int value2)
  {
    // Only the lower bound is checked here. With minValue 10, setValue(9) changes nothing, while
    // setValue(15) sets value and pendingValue to 15 and moves a bound picker.
    if (value2 - minValue >= 0)
    {
      if (value != value2)
      {
        pendingValue = value2;
        value = value2;

        if (integerPicker != null)
        {
          integerPicker.setValue(value);
        }
      }

      // Runs even when the value is unchanged.
      updateSummary();
    }
  }

  public interface OnValueChangeListener
  {
  }

  public static class SavedState extends AbsSavedState
  {
    public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>()
    {
      @Override
      public final SavedState createFromParcel(Parcel parcel)
      {
        return new SavedState(parcel, SavedState.class.getClassLoader());
      }

      @Override
      public final SavedState createFromParcel(Parcel parcel, ClassLoader classLoader)
      {
        // Both overloads build with SavedState's own class loader rather than the one passed in.
        return new SavedState(parcel, SavedState.class.getClassLoader());
      }

      @Override
      public final SavedState[] newArray(int size)
      {
        return new SavedState[size];
      }
    };

    public int value;
    public int pendingValue;

    @TargetApi(24)
    public SavedState(Parcel source, ClassLoader loader)
    {
      super(source, loader);
      // Reads value, then pendingValue, in the same order that writeToParcel writes them.
      value = source.readInt();
      pendingValue = source.readInt();
    }

    public SavedState(Parcelable parcelable)
    {
      super(parcelable);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
      dest.writeParcelable(getSuperState(), flags);
      dest.writeInt(value);
      dest.writeInt(pendingValue);
    }
  }
}
