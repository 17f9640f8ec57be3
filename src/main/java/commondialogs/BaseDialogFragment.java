package commondialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import app.dialog.CustomDialogBuilder;

/**
 * A message dialog whose title, subtitle and message come from the arguments "KEY_Title",
 * "KEY_Subtitle" and "KEY_Message". The answer goes to the host activity, which must implement
 * OnDialogPositiveResultListener.
 */
public class BaseDialogFragment extends DialogFragment {
    public String titleText;
    public String subtitleText;
    public String messageText;
    /** Text of the positive button; the builder's own text when null. */
    public CharSequence positiveText;
    public OnDialogPositiveResultListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OnDialogPositiveResultListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context
                    + " must implement OnDialogPositiveResultListener for dialog tag: " + getTag());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            titleText = arguments.getString("KEY_Title");
            subtitleText = arguments.getString("KEY_Subtitle");
            messageText = arguments.getString("KEY_Message");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
        if (!TextUtils.isEmpty(titleText)) {
            builder.setTitle(titleText);
        }
        builder.setSubtitle(subtitleText);
        builder.message = messageText;
        if (positiveText != null) {
            builder.setPositiveText(positiveText);
        }
        loadImage(builder);
        builder.resultCallback = positive -> listener.onDialogResult(positive, this);
        return builder.create();
    }

    /** Lets a subclass add its own view to the builder before the dialog is made. */
    public void loadImage(CustomDialogBuilder builder) {
    }
}
