/*
 * Shows a list of validation messages one at a time through ArlValidationDialog, using itself as
 * the confirm callback. Each confirmation advances a shared counter to the next message. Once
 * every message has been confirmed, the caller's listener gets a single onConfirmInvalid.
 */
package com.zaldalor.shipping.ui.controls.dialogs;

import android.app.DialogFragment;
import android.app.FragmentManager;

import java.util.ArrayList;

public class ArlMultipleValidationDialog extends DialogFragment implements
    ArlValidationDialog.OnConfirmInvalidListener {
  public interface OnConfirmInvalidListener {
    void onConfirmInvalid();
  }

  private OnConfirmInvalidListener listener;
  private ArrayList<String> messages;
  private int counter;
  private FragmentManager fragmentManager;

  @Override
  public void onConfirmInvalid() {
    // With three messages, confirmations move counter to 1 and then 2, each showing the next
    // message. The third confirmation makes it 3, which equals the size, so the outer listener
    // fires.
    counter++;
    if (counter == messages.size()) {
      listener.onConfirmInvalid();
    }
    else {
      ArlValidationDialog.show(fragmentManager, this, messages.get(counter), true);
    }
  }

  /**
   * messages must hold at least one entry, because get(0) is called right away. The counter is
   * reset, so the instance can be reused for a new list.
   */
  public void show(FragmentManager fragmentManager, OnConfirmInvalidListener listener,
      ArrayList<String> messages) {
    this.listener = listener;
    this.messages = messages;
    this.fragmentManager = fragmentManager;
    counter = 0;
    ArlValidationDialog.show(fragmentManager, this, messages.get(counter), true);
  }
}
