/*
 * Marker view interface for the milestone-cluster screen's presenter.
 */
package arl.terminal.marinelogger.ui.view.selectCluster;

import arl.terminal.marinelogger.ui.presenters.IView;

public interface ISelectMilestoneClusterView extends IView {
}
