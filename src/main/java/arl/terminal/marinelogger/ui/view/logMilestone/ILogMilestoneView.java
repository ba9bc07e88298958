package arl.terminal.marinelogger.ui.view.logMilestone;

import arl.terminal.marinelogger.ui.presenters.IView;

/***
 * IView for the screen to log the Milestone LOG
 */
public interface ILogMilestoneView extends IView {

}
