/*
 * A milestone log page with field validation, whose OK button saves a new log or, for an existing
 * one, just goes back. Leaving a new log asks for confirmation and then removes the log through
 * the presenter, while leaving an existing log skips the dialog. Every exit calls the activity's
 * toBack, hides the keyboard and finishes the activity.
 */
package arl.terminal.marinelogger.ui.view.logMilestone;

import android.view.View;
import android.widget.Button;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.ArlMessageDialog;

import com.zaldalor.shipping.ui.controls.adapters.ArlCardListListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MilestoneLog logging with fields validation - for Milestones and Child Milestones
 */
public class MilestoneChildFragment extends MilestoneFieldsFragment implements ArlCardListListener {

    private static final Logger logger = LoggerFactory.getLogger(MilestoneChildFragment.class);

    @Override
    protected void initialiseControls(){

        Button okButton = (Button) this.fragmentView.findViewById(R.id.confirm_milestone_ok_button);

        if (this.presenter.isNewMilestoneLog()) {

            okButton.setText(this.getResources().getString(R.string.save_log));

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    saveClick(true);
                }
            });
        } else {

            okButton.setText(this.getResources().getString(R.string.back_log));

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    backClick();
                }
            });
        }
    }

    /**
     * When validation is requested, a failing validate() stops before anything is saved. Location
     * and time are stamped into the log before it is saved.
     */
    protected void saveClick(boolean validateBeforeSave) {

        if (validateBeforeSave && !validate()) {
            return;
        }

        this.presenter.setLocationAndTimeInLog();
        this.presenter.saveMilestoneLog();
        ((LogMilestoneActivity)this.getActivity()).toBack();
        this.closeActivity();
    }

    private void backClick(){

        this.onBackPressed();
    }

    @Override
    public void onBackPressed(){

        if (this.presenter.isNewMilestoneLog()){
            // Only the confirm callback is passed. It runs goBack, which removes the unsaved new
            // log.
            ArlMessageDialog.show(this.getFragmentManager(), this::onConfirmMessageDialog,
                    getString(R.string.milestone_go_back_caption),
                    getString(R.string.milestone_go_back_message),
                    true, getString(R.string.milestone_go_back_and_erase_button), getString(R.string.cancel_button_label));
        }
        else{
            this.goBack();
        }
    }

    @Override
    public void onConfirmMessageDialog(){

        this.goBack();
    }

    private void goBack(){

        // Newness is checked again here because goBack is reached both from the dialog and
        // directly for existing logs, and only new logs are removed.
        if (this.presenter.isNewMilestoneLog()){
            this.presenter.removeMilestoneLog();
        }

        ((LogMilestoneActivity)this.getActivity()).toBack();
        this.closeActivity();
    }

    private void closeActivity(){

        ((LogMilestoneActivity)this.getActivity()).hideSoftKeyboard();
        this.getActivity().finish();
    }
}
