/*
 * Asks the user to confirm an action on one alarm. It titles the dialog with the alarm's
 * description, shows a fixed localized message and positive label, and forwards the button result
 * to the host activity, which must implement the listener.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.drabedex.alarmclock.alarm.BaseAlarm;

import app.alarm2.AlarmException;
import app.alarm2.AlarmFactory;
import commondialogs.OnDialogPositiveResultListener;
import app.dialog.CustomDialogBuilder;
import app.dialog.ResultCallback;
import app.res.ids.StringIds;
import app.utils.AppUtils;

public class AlarmConfirmDialog extends DialogFragment
{
  public long alarmId;
  public OnDialogPositiveResultListener listener;

  public void onAttach(Context context)
  {
    super.onAttach(context);
    try
    {
      listener = ((OnDialogPositiveResultListener)context);
    }
    catch(ClassCastException e)
    {throw new ClassCastException(
      context.toString() + " must implement OnDialogPositiveResultListener for dialog tag: " + getTag());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    if (getArguments() != null)
      alarmId = getArguments().getLong(ExtraNames.KEY_AlarmId.name());

    super.onCreate(savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
    // The localized title is set first so that it stays in place when the alarm lookup below
    // throws.
    builder.setTitle(AppUtils.getLocalizedString(StringIds.vpkn_kmcelDyrvgsxc, getActivity()));
    try
    {
      BaseAlarm alarm = AlarmFactory.getAlarmById(alarmId, getActivity(), false);
      builder.setTitle(alarm.description);
    }
    catch (AlarmException e){
      e.printStackTrace();
    }

    builder.message = AppUtils.getLocalizedString(StringIds.vpkn_ksgYnqSairDnagtiTikfAhuxd,getActivity());

    builder.resultCallback = new ResultCallback() {
      @Override
      public void onResult(boolean positiveResult) {
        // The fragment itself is passed so the host can identify this dialog and read its alarmId.
        listener.onDialogResult(positiveResult,AlarmConfirmDialog.this);
      }
    };
    builder.setPositiveText(AppUtils.getLocalizedString(StringIds.lm_byduqa_zyrvgo, getActivity()));
    return builder.create();
  }


  private enum ExtraNames
  {
    KEY_AlarmId
  }
}
