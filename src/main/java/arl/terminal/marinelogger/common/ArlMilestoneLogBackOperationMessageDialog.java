/*
 * Shows a warning dialog whose three actions, cancel, save and back, are buttons inside the
 * inflated layout rather than AlertDialog buttons. show builds the fragment through
 * initializeFragment, which stores the caption and message in the arguments Bundle and the
 * listener in a field. onCreateDialog reads them back, wires the buttons in initializeMessage and
 * keeps the created dialog so the cancel button can close it. Save and back only notify the
 * listener and do not close the dialog here, because layout buttons do not dismiss it on their
 * own.
 */
package arl.terminal.marinelogger.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import arl.terminal.marinelogger.R;

public class ArlMilestoneLogBackOperationMessageDialog extends DialogFragment
{
	private static final String TAG = "messageFragment";
	public static final String arlCaptionDialogExtra = "arlCaptionDialog";
	public static final String arlMessageDialogExtra = "arlMessageDialog";

	/**
	 * Not stored in the Bundle, so a recreated fragment starts without a listener.
	 */
	private onArlMilestoneLogBackOperationMessageDialogListener listener;
	/**
	 * Assigned in onCreateDialog and read only by onCancelButtonClick.
	 */
	private Dialog dialog;

	//region PUBLIC_METHODS

	public static void show(
		FragmentManager fragmentManager,
		onArlMilestoneLogBackOperationMessageDialogListener listener,
		String captionText,
		String messageText) {

		ArlMilestoneLogBackOperationMessageDialog dialog = initializeFragment(captionText, messageText, listener);

		dialog.show(fragmentManager, TAG);
	}


	private void setListener(onArlMilestoneLogBackOperationMessageDialogListener listener) {
		this.listener = listener;
	}

	//endregion PUBLIC_METHODS

	//region PRIVATE_METHODS

	private static ArlMilestoneLogBackOperationMessageDialog initializeFragment(String captionText,
	                                                             String messageText,
	                                                             onArlMilestoneLogBackOperationMessageDialogListener listener) {

		// create the fragment and Bundle
		ArlMilestoneLogBackOperationMessageDialog messageDialog = new ArlMilestoneLogBackOperationMessageDialog();
		// Initial capacity only; two entries are put.
		Bundle bundle = new Bundle(3);

		// set the message text on the bundle
		bundle.putString(arlMessageDialogExtra, messageText);
		bundle.putString(arlCaptionDialogExtra, captionText);

		messageDialog.setArguments(bundle);

		messageDialog.setListener(listener);

		return messageDialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogView = LayoutInflater.from(getActivity()).inflate(
			R.layout.arl_dialog_milestonelog_back_operation,
			null);
		if (getArguments() == null)
			throw new RuntimeException("ArlMessageDialog was called with empty arguments");
		// Without a listener dismiss() is requested, but a dialog is still built and returned.
		if (listener == null) {
			dismiss();
		}

		String showMessage = getArguments().getString(arlMessageDialogExtra);
		String showCaption = getArguments().getString(arlCaptionDialogExtra);

		// The button handlers read the dialog field only when clicked, so it is assigned below
		// before any of them can run.
		initializeMessage(dialogView, showMessage);

		AlertDialog.Builder builder = getDialog(dialogView, showCaption);
		dialog = builder.create();
		return dialog;
	}

	/**
	 * Caption defaults to warning_caption. No builder buttons are added, so every action comes
	 * from the layout.
	 */
	private AlertDialog.Builder getDialog(View dialogView, String showCaption) {
		if (showCaption == null || showCaption.isEmpty())
			showCaption = getString(R.string.warning_caption);

		return new AlertDialog.Builder(getActivity())
			.setView(dialogView)
			.setTitle(showCaption)
			.setIcon(R.drawable.ic_warning);
	}

	/**
	 * Calls the listener without a null check and leaves the dialog open.
	 */
	private void onBackButtonClick() {
		listener.onBackButtonMessageDialog();
	}

	private void onSaveButtonClick() {
		listener.onSaveButtonMessageDialog();
	}

	/**
	 * Closes the stored dialog; the listener is not told about cancel.
	 */
	private void onCancelButtonClick() {
		dialog.cancel();
	}

	/**
	 * Besides setting the message, binds the three layout buttons; each lookup relies on its id
	 * existing in arl_dialog_milestonelog_back_operation.
	 */
	private void initializeMessage(View dialogView, String messageText) {
		TextView messageView = getMessageView(dialogView);
		messageView.setText(messageText);

		Button cancelButton = getCancelButton(dialogView);
		cancelButton.setOnClickListener(v -> onCancelButtonClick());

		Button saveButton = getSaveButton(dialogView);
		saveButton.setOnClickListener(v -> onSaveButtonClick());

		Button backButton = getBackButton(dialogView);
		backButton.setOnClickListener(v -> onBackButtonClick());
	}

	private TextView getMessageView(View dialogView) {
		return dialogView.findViewById(R.id.dialog_message);
	}
	private Button getCancelButton(View dialogView) {
		return dialogView.findViewById(R.id.dialog_cancel_button);
	}
	private Button getSaveButton(View dialogView) {
		return dialogView.findViewById(R.id.dialog_save_button);
	}
	private Button getBackButton(View dialogView) {
		return dialogView.findViewById(R.id.dialog_back_button);
	}

	//endregion PRIVATE_METHODS

	//region LISTENER

	public interface onArlMilestoneLogBackOperationMessageDialogListener {
		/**
		 * Called from the layout's back and save buttons; the cancel button has no callback.
		 */
		void onBackButtonMessageDialog();
		void onSaveButtonMessageDialog();
	}

	//endregion LISTENER

}
