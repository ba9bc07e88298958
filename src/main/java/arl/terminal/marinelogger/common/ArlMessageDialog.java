/*
 * Shows a modal message dialog in one of two modes chosen by a flag: a warning with confirm and
 * cancel buttons, or an error with a single button that only closes it. The static show method
 * builds the fragment through initializeFragment, which puts the caption, message, button labels
 * and flag into the arguments Bundle and keeps the listener in a field. onCreateDialog later reads
 * the Bundle back, fills resource defaults for empty values and builds the AlertDialog. Only the
 * warning's confirm button reaches the listener, through onConfirmClick.
 */
package arl.terminal.marinelogger.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import arl.terminal.marinelogger.R;

public class ArlMessageDialog extends DialogFragment
{
	private static final String TAG = "messageFragment";
	/**
	 * These key constants name the argument Bundle entries that initializeFragment writes and
	 * onCreateDialog reads back.
	 */
	public static final String arlCaptionDialogExtra = "arlCaptionDialog";
	public static final String arlMessageDialogExtra = "arlMessageDialog";
	public static final String isWarningExtra = "isWarning";
	public static final String arlOkButtonNameDialogExtra = "arlOkButtonNameDialog";
	public static final String arlCancelButtonNameDialogExtra = "arlCancelButtonNameDialog";

	/**
	 * Held only in this field and not in the Bundle, so a fragment the system recreates from its
	 * saved arguments starts without a listener.
	 */
	private onConfirmMessageDialogListener listener;

	//region PUBLIC_METHODS

	public static void show(
		FragmentManager fragmentManager,
		onConfirmMessageDialogListener listener,
		String captionText,
		String messageText,
		boolean isWarning,
		String okButtonName,
		String cancelButtonName) {

		ArlMessageDialog dialog = initializeFragment(captionText, messageText, isWarning, okButtonName, cancelButtonName, listener);

		dialog.show(fragmentManager, TAG);
	}


	private void setListener(onConfirmMessageDialogListener listener) {
		this.listener = listener;
	}

	//endregion PUBLIC_METHODS

	//region PRIVATE_METHODS

	private static ArlMessageDialog initializeFragment(String captionText, String messageText, boolean isWarning, String okButtonName, String cancelButtonName,
	                                                   onConfirmMessageDialogListener listener) {

		// create the fragment and Bundle
		ArlMessageDialog messageDialog = new ArlMessageDialog();
		// The 2 is only an initial capacity; the Bundle grows to hold the five entries put below.
		Bundle bundle = new Bundle(2);

		// set the message text on the bundle
		bundle.putString(arlMessageDialogExtra, messageText);
		bundle.putString(arlCaptionDialogExtra, captionText);
		bundle.putString(arlOkButtonNameDialogExtra, okButtonName);
		bundle.putString(arlCancelButtonNameDialogExtra, cancelButtonName);
		bundle.putBoolean(isWarningExtra, isWarning);

		messageDialog.setArguments(bundle);

		// Set before show is called, because onCreateDialog checks it when the dialog is built.
		messageDialog.setListener(listener);

		return messageDialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogView = LayoutInflater.from(getActivity()).inflate(
			R.layout.arl_message_dialog,
			null);
		// show always sets arguments, so this only fires for an instance created some other way.
		if (getArguments() == null)
			throw new RuntimeException("ArlMessageDialog was called with empty arguments");
		// Without a listener dismiss() is requested; the code below runs either way and returns a
		// dialog.
		if (listener == null) {
			dismiss();
		}

		String showMessage = getArguments().getString(arlMessageDialogExtra);
		String showCaption = getArguments().getString(arlCaptionDialogExtra);
		String okButtonName = getArguments().getString(arlOkButtonNameDialogExtra);
		String cancelButtonName = getArguments().getString(arlCancelButtonNameDialogExtra);

		// Null and empty labels both fall back to string resources; for example okButtonName ""
		// shows the dialog_ok_button text.
		if (okButtonName == null || okButtonName.isEmpty())
			okButtonName = getString(R.string.dialog_ok_button);

		if (cancelButtonName == null || cancelButtonName.isEmpty())
			cancelButtonName = getString(R.string.dialog_cancel_button);

		initializeMessage(dialogView, showMessage);

		// A Bundle without the isWarning entry reads as false, which selects the error variant.
		if (getArguments().getBoolean(isWarningExtra)) {
			AlertDialog.Builder builder = getWarningDialog(dialogView, showCaption, okButtonName, cancelButtonName);
			return builder.create();
		} else {
			// On the error variant the one button has an empty handler, so the listener is never
			// called on this path.
			AlertDialog.Builder builder = getErrorDialog(dialogView, showCaption, okButtonName);
			return builder.create();
		}
	}

	/**
	 * Caption defaults to warning_caption. The positive button reports confirmation and the
	 * negative one does nothing else, since AlertDialog closes itself after either button's
	 * handler runs.
	 */
	private AlertDialog.Builder getWarningDialog(View dialogView, String showCaption, String okButtonName, String cancelButtonName) {
		if (showCaption == null || showCaption.isEmpty())
			showCaption = getString(R.string.warning_caption);

		return new AlertDialog.Builder(getActivity())
			.setView(dialogView)
			.setPositiveButton(
				okButtonName,
				(dialog, which) -> onConfirmClick())
			.setNegativeButton(
				cancelButtonName,
				(dialog, which) -> {
				})
			.setTitle(showCaption)
			.setIcon(R.drawable.ic_warning);
	}

	/**
	 * The single label goes on the negative button with an empty handler, and the caption defaults
	 * to error_caption.
	 */
	private AlertDialog.Builder getErrorDialog(View dialogView, String showCaption, String okButtonName) {
		if (showCaption == null || showCaption.isEmpty())
			showCaption = getString(R.string.error_caption);

		return new AlertDialog.Builder(getActivity())
			.setView(dialogView)
			.setNegativeButton(
				okButtonName,
				(dialog, which) -> {
				})
			.setTitle(showCaption)
			.setIcon(R.drawable.ic_error);
	}

	/**
	 * Reached only from the warning's positive button; the listener is called without a null
	 * check.
	 */
	private void onConfirmClick() {
		listener.onConfirmMessageDialog();
	}

	/**
	 * Relies on the inflated layout having a dialog_message TextView; a null lookup would make
	 * setText throw.
	 */
	private void initializeMessage(View dialogView, String messageText) {
		TextView messageView = getMessageView(dialogView);
		messageView.setText(messageText);
	}

	private TextView getMessageView(View dialogView) {
		return dialogView.findViewById(R.id.dialog_message);
	}

	//endregion PRIVATE_METHODS

	//region LISTENER

	public interface onConfirmMessageDialogListener {
		void onConfirmMessageDialog();
	}

	//endregion LISTENER

}
