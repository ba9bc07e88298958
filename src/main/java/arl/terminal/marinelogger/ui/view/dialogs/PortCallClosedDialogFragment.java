/*
 * Dialog telling the user the current port call was closed; its OK button clears the application's
 * current port call and sends the user back to the port call selection screen.
 */
package arl.terminal.marinelogger.ui.view.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.ui.view.selectPortCall.SelectPortCallActivity;

public class PortCallClosedDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.current_port_call_was_closed))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cleared first, so the selection screen starts with no current port call.
                        MarineLoggerApplication.getInstance().setCurrentPortCall(null);
                        navigateSelectPortCallScreen();
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    private void navigateSelectPortCallScreen() {
        Intent intent = new Intent(getActivity(), SelectPortCallActivity.class);
        // CLEAR_TOP closes activities above an existing selection screen in this task instead of
        // stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The activity is started only when the intent resolves; otherwise the dialog closes
        // without navigating.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null)
            startActivity(intent);
    }
}
