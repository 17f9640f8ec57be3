/*
 * Shows a ListPreference's options as radio-button rows inside its dialog, taking items, selection
 * and line limit from BaseListAdapter. A tap on either the radio button or the row writes the
 * position into the preference's selectedIndex, dismisses its dialog and calls onResult(true), so
 * picking an option closes the dialog at once. Taps do nothing while no preference is set.
 */
package app.preference.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ids.ViewIds;
import com.drabedex.preference.LayoutIds;
import com.drabedex.preference.v3.ListPreference;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public final class SingleChoiceAdapter extends BaseListAdapter<RecyclerView.ViewHolder> {


  public final LayoutInflater inflater;

  public SingleChoiceAdapter(Context context) {
    // Options start as an empty list limited to one line until the setters supply other values.
    this.maxLines = 1;
    this.items = new ArrayList<>();
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    ChoiceViewHolder vh = (ChoiceViewHolder) holder;
    TextView text = vh.text;
    text.setText(this.items.get(position));
    text.setMaxLines(this.maxLines);
    final MaterialRadioButton radioButton = vh.radioButton;
    // Only the row at selectedIndex shows as checked; a tap does not change the adapter's own
    // selectedIndex, since the dialog closes instead.
    radioButton.setChecked(position == this.selectedIndex);
    radioButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ListPreference preference = SingleChoiceAdapter.this.preference;
        if(preference != null) {
          // The new index is in place on the preference before the dialog is dismissed and
          // onResult(true) is called.
          preference.selectedIndex = position;
          preference.dialog.dialog.dismiss();
          preference.onResult(true);
        }
      }
    });
    vh.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(SingleChoiceAdapter.this.preference != null) {
          // A row tap first checks the radio button, so it shows the same state as a direct tap on
          // the button.
          radioButton.setChecked(true);
          ListPreference preference = SingleChoiceAdapter.this.preference;
          preference.selectedIndex = position;
          preference.dialog.dialog.dismiss();
          preference.onResult(true);
        }
      }
    });
  }

  @NonNull
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull ViewGroup parent,
      int viewType) {
    int preference_recycler_item_single_choice =
        LayoutIds.preference_recycler_item_single_choice;
    View itemView = this.inflater.inflate(
        preference_recycler_item_single_choice, parent, false);
    return new ChoiceViewHolder(itemView);
  }

  public final class ChoiceViewHolder extends RecyclerView.ViewHolder {


    public final MaterialTextView text;
    public final MaterialRadioButton radioButton;

    /**
     * Child views are looked up once when the holder is created and reused on every bind.
     */
    public ChoiceViewHolder(View itemView) {
      super(itemView);
      int cx_listItem_txtText = ViewIds.cx_listItem_txtText;
      text = (MaterialTextView) itemView.findViewById(cx_listItem_txtText);
      int cx_listItem_radRadio = ViewIds.cx_listItem_radRadio;
      radioButton = (MaterialRadioButton) itemView.findViewById(cx_listItem_radRadio);
    }
  }
}
