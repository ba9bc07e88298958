/*
 * Confirmation dialog shown during pairing: it displays a vessel title from its arguments and lets
 * the user confirm or cancel. Both buttons call back into the hosting pairing activity captured in
 * onAttach, OK sending a pair request with the code and pairing id from the arguments, Cancel
 * ending pairing with false.
 */
package arl.terminal.marinelogger.ui.view.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.ui.view.pair.PairActivityBase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VesselConfirmationFragment extends DialogFragment {

    private static final Logger logger = LoggerFactory.getLogger(VesselConfirmationFragment.class);
    PairActivityBase parentActivity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View layout = inflater.inflate(R.layout.fragment_dialog_vessel_confirmation, null);

        TextView vesselNameView = getVesselNameView(layout);

        // Argument keys come from string resources, so the caller must build the bundle with the
        // same R.string keys for code, pairing id and title.
        final String code = getArguments().getString(getResources().getString(R.string.bundle_code));
        final String pairingId = getArguments().getString(getResources().getString(R.string.bundle_pairingId));
        vesselNameView.setText(getArguments().getString(getResources().getString(R.string.bundle_title)));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(layout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Uses the final locals read when the dialog was built, not the arguments at click
                // time.
                parentActivity.sendPairRequest(code, pairingId);
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        parentActivity.finishPairing(false);
                    }
                })
                .setTitle(getResources().getString(R.string.depot_confirmation_fragment_title));


        return builder.create();
    }

    private TextView getVesselNameView(View parent) {
        return (TextView) parent.findViewById(R.id.vessel_name);
    }


    @Override
    public void onAttach(Activity activity) {
        try {
            // The hosting activity is expected to extend PairActivityBase; a failed cast is logged
            // and not rethrown.
            parentActivity = (PairActivityBase) activity;
        } catch (Exception e) {
            logger.error("Cannot cast to PairBaseActivity");
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Cleared on detach so the dialog does not keep the activity after it is gone.
        parentActivity = null;
        super.onDetach();
    }
}
