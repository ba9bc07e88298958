package arl.terminal.marinelogger.common.interfaces;

import android.view.View;

/**
 * Receives the cancel, back-navigation and confirm actions of the milestone log flow.
 */
public interface IMilestoneLogListener {

    //Cancel the milestone log process
    void cancelLogMilestone();

    //Navigation to back
    void navigateToPrevScreen();

    /**
     * Confirms the milestone log
     * @param sender The view that triggered the confirmation
     */
    void confirmLogMilestone(View sender);
}
