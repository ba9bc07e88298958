/*
 * Builds the arguments for ArlSlotInputDialog and shows it. The starting Slot and FragmentManager
 * come through the constructor, while meta info and the listener are optional chained setters.
 * show() creates a new dialog fragment each time, passes the listener directly, and shows it under
 * a fixed tag.
 */
package com.zaldalor.shipping.ui.controls.dialogs;

import android.app.FragmentManager;
import android.os.Bundle;

import com.zaldalor.shipping.general.tools.domain.Slot;

public class ArlSlotInputDialogBuilder {

  private static final String TAG = "slotInput";

  private Slot value;
  private FragmentManager fragmentManager;
  private ArlSlotInputDialog.OnValueEnteredListener listener;
  private String metaInfo;

  public ArlSlotInputDialogBuilder(Slot value, FragmentManager fragmentManager) {
    this.value = value;
    this.fragmentManager = fragmentManager;
  }

  public ArlSlotInputDialogBuilder metaInfo(String metaInfo) {
    this.metaInfo = metaInfo;
    return this;
  }

  public ArlSlotInputDialogBuilder listener(ArlSlotInputDialog.OnValueEnteredListener listener) {
    this.listener = listener;
    return this;
  }

  public void show() {
    ArlSlotInputDialog enterValueDialog = new ArlSlotInputDialog();

    // The capacity is only a sizing hint; at most two entries are stored.
    Bundle bundle = new Bundle(7);
    // A null value is stored as-is, and the dialog then opens with empty fields.
    bundle.putSerializable(ArlSlotInputDialog.valueExtra, value);
    // When metaInfo is unset, the key is left out and the dialog's getString returns null.
    if (metaInfo != null) bundle.putString(ArlSlotInputDialog.metaInfoExtra, metaInfo);

    enterValueDialog.setArguments(bundle);
    // Passed by reference, not through the Bundle. If none was set, the dialog dismisses itself in
    // onCreateDialog.
    enterValueDialog.setOnValueEnteredListener(listener);
    enterValueDialog.show(fragmentManager, TAG);
  }
}
