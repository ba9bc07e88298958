package com.zaldalor.shipping.ui.controls.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;

/**
 * Displays a dialog with a certain message. Can be form of an error message which is displayed with
 * only one "Ok" button, or a warning message with confirm/cancel options.
 */
public class ArlValidationDialog extends DialogFragment {
    public static final String validationMessageExtra = "validationMessage";
    public static final String isWarningExtra = "isWarning";
    private static final String TAG = "messageFragment";
    /**
     * Not stored in the arguments. A fragment recreated by the system gets its arguments back but
     * not this field.
     */
    private OnConfirmInvalidListener listener;

    /**
     * Create and Display ArlValidationDialog
     *
     * @param manager FragmentManager
     * @param listener OnConfirmInvalidListener
     * @param message Message to display
     * @param isWarning specifies whether to display a warning with confirm button or an error
     *                  message
     */
    public static void show(FragmentManager manager, OnConfirmInvalidListener listener, String message, boolean isWarning) {
        ArlValidationDialog fragment = initializeFragment(message, isWarning, listener);

        fragment.show(manager, TAG);
    }

    /**
     * Set OnConfirmInvalidListener to act in case of confirmation click
     *
     * @param listener  listener to set
     */
    private void setListener(OnConfirmInvalidListener listener) {
        this.listener = listener;
    }

    private static ArlValidationDialog initializeFragment(String message, boolean isWarning, OnConfirmInvalidListener listener) {
        ArlValidationDialog fragment = new ArlValidationDialog();
        Bundle arguments = new Bundle(2);
        arguments.putString(validationMessageExtra, message);
        arguments.putBoolean(isWarningExtra, isWarning);

        fragment.setArguments(arguments);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedState) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.arl_validation_message, null);

        if (getArguments() == null) {
            throw new RuntimeException("ArlValidationMessage was called with empty arguments");
        }

        // Without a listener the dialog is dismissed, yet the method still goes on to build and
        // return a dialog.
        if (listener == null) {
            dismiss();
        }

        String validationMessage = getArguments().getString(validationMessageExtra);
        initializeMessage(view, validationMessage);

        // A missing key reads as false, which gives the error form.
        boolean isWarning = getArguments().getBoolean(isWarningExtra);

        if (isWarning) {
            return getWarningDialog(view).create();
        } else return getErrorDialog(view).create();
    }

    /**
     * Only the warning form has a confirm button that calls the listener.
     */
    private AlertDialog.Builder getWarningDialog(View view) {
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(getResources().getString(R.string.validation_dialog_confirm_button),
                        (dialog, which) -> onConfirmClick())
                .setNegativeButton(getResources().getString(R.string.dialog_cancel_button),
                        (dialog, which) -> {
                            // Do nothing.
                        })
                .setTitle(getResources().getString(R.string.validation_dialog_title))
                .setIcon(R.drawable.ic_warning);
    }

    /**
     * The error form has a single "Ok" button with no callback, so the listener is never called
     * here.
     */
    private AlertDialog.Builder getErrorDialog(View view) {
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setNegativeButton(getResources().getString(R.string.dialog_ok_button),
                        (dialog, which) -> {
                            // Do nothing.
                        })
                .setTitle(getResources().getString(R.string.validation_dialog_title))
                .setIcon(R.drawable.ic_error);
    }

    private void onConfirmClick() {
        // Relies on the listener passed to show.
        listener.onConfirmInvalid();
    }

    private void initializeMessage(View view, String message) {
        getValidationMessageView(view).setText(message);
    }

    private TextView getValidationMessageView(View view) {
        return (TextView) view.findViewById(R.id.validation_message);
    }

    /**
     * Represents a listener which gets called once the warning dialog is confirmed.
     */
    public interface OnConfirmInvalidListener {
        void onConfirmInvalid();
    }
}
