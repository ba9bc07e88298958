/*
 * Lets the user enter a slot as three numeric fields named bay, stack and tier, and reports it
 * through a listener when OK is pressed. onCreateDialog reads the meta info and any starting Slot
 * from the arguments, builds the AlertDialog, and fills and wires the fields. Typing moves focus
 * from bay to stack to tier. On OK the fields are combined into a Slot, or null if any is blank,
 * and passed to the listener along with the meta info.
 */
package com.zaldalor.shipping.ui.controls.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.zaldalor.shipping.general.tools.domain.Slot;
import com.zaldalor.shipping.general.uicontrols.R;

public class ArlSlotInputDialog extends DialogFragment {
  /**
   * Argument keys, shared with ArlSlotInputDialogBuilder.
   */
  public static final String metaInfoExtra = "metaInfo";
  public static final String valueExtra = "value";

  public interface OnValueEnteredListener {
    void onValueEntered(String metaInfo, Slot value);
  }

  private AlertDialog dialog;
  private String metaInfo;
  private Slot slot;
  private OnValueEnteredListener listener;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.arl_slot_input, null);

    // Without a listener the fragment is dismissed, but building still goes on and a dialog is
    // still returned.
    if (listener == null) dismiss();
    initializeFromArguments();
    dialog = initManualEnterDialog(view);

    return dialog;
  }

  private void initializeFromArguments() {
    // Arguments are required. A missing Slot under valueExtra is allowed and just leaves the
    // fields empty.
    if (getArguments() == null) throw new RuntimeException("ArlEnterValueDialog was called with empty arguments");

    metaInfo = getArguments().getString(metaInfoExtra);

    slot = (Slot) getArguments().getSerializable(valueExtra);
  }

  private AlertDialog initManualEnterDialog(View view) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
        .setView(view);
    // Cancel has an empty handler, so it only closes the dialog and never calls the listener.
    builder.setPositiveButton(R.string.dialog_ok_button, (di, which) -> onOkClick(di))
        .setNegativeButton(R.string.dialog_cancel_button, (di, which) -> {
        });
    initValue(view);

    return builder.create();
  }

  @Override
  public void onDestroyView() {
    // When the instance is retained, clearing the dismiss message keeps the dialog from dismissing
    // the fragment as its view is torn down.
    if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
    super.onDestroyView();
  }

  private void initValue(View view) {
    EditText bayValueView = (EditText) view.findViewById(R.id.tile_bay);
    EditText stackValueView = (EditText) view.findViewById(R.id.tile_stack);
    EditText tierValueView = (EditText) view.findViewById(R.id.tile_tier);

    setInputAttributes(bayValueView);
    // Forces the soft keyboard open whenever the bay field gains focus.
    bayValueView.setOnFocusChangeListener(
        (v, hasFocus) -> {
          if(hasFocus) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_VISIBLE);
          }
        }
    );
    // The watchers chain the fields, bay to stack and stack to tier. Tier has no watcher, so focus
    // stops there.
    bayValueView.addTextChangedListener(slotWatcher(stackValueView));

    stackValueView.addTextChangedListener(slotWatcher(tierValueView));

    // Stack and tier get the numeric input type only inside this branch. Bay gets it
    // unconditionally above.
    if(slot!=null){
      if(slot.getBay()!=null) {
        bayValueView.setText(slot.getBayToString());
        bayValueView.setSelection(bayValueView.getText().length());
      }
      setInputAttributes(stackValueView);
      if(slot.getStack()!=null) {
        stackValueView.setText(slot.getStackToString());
      }
      setInputAttributes(tierValueView);
      if(slot.getTier()!=null) {
        tierValueView.setText(slot.getTierToString());
      }
    }

    // Puts each cursor after any prefilled text.
    bayValueView.setSelection(bayValueView.length());
    stackValueView.setSelection(stackValueView.length());
    tierValueView.setSelection(tierValueView.length());
  }

  private TextWatcher slotWatcher(EditText nextField){
    return new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Fires after every edit once the text has two or more characters. Typing "1" then "2" in
        // bay moves focus to stack, and so does any later edit while two characters remain.
        if(s.length()>1){
          nextField.requestFocus();
        }
      }
    };
  }

  private void onOkClick(DialogInterface di) {

    String bay = String.valueOf(getBayValueView(di).getText().toString());
    String stack = String.valueOf(getStackValueView(di).getText().toString());
    String tier = String.valueOf(getTierValueView(di).getText().toString());

    // A Slot is built only when all three fields are non-empty. For example, bay "12", stack "04"
    // and an empty tier give null.
    Slot value = (bay == null || bay.isEmpty()) ? null
        : (stack == null || stack.isEmpty()) ? null
        : (tier == null || tier.isEmpty()) ? null
        : new Slot(bay,stack,tier);
    // The listener is called on every OK, including with a null slot.
    listener.onValueEntered(metaInfo, value);
  }

  private void setInputAttributes(EditText editText) {
    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
  }


  public void setOnValueEnteredListener(OnValueEnteredListener listener) {
    this.listener = listener;
  }

  /**
   * The three lookups go through the DialogInterface passed to the click handler, which is the
   * AlertDialog built here.
   */
  private EditText getBayValueView(DialogInterface di) {
    AlertDialog dialog = (AlertDialog) di;
    return (EditText) dialog.findViewById(R.id.tile_bay);
  }

  private EditText getStackValueView(DialogInterface di) {
    AlertDialog dialog = (AlertDialog) di;
    return (EditText) dialog.findViewById(R.id.tile_stack);
  }

  private EditText getTierValueView(DialogInterface di) {
    AlertDialog dialog = (AlertDialog) di;
    return (EditText) dialog.findViewById(R.id.tile_tier);
  }
}
