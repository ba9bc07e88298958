/*
 * Contract for a milestone grid source: its selectable entries, its cluster id and name, whether
 * to show the name, and an optional parent log id.
 */
package arl.terminal.marinelogger.ui.presenters.selectMilestones;

import arl.terminal.marinelogger.common.viewModels.MilestoneSelectionView;

import java.util.List;

public interface IMilestoneGridPresenter {
    List<MilestoneSelectionView> getMilestoneSelections();
    String getCurrentMilestoneClusterName();
    boolean isShowClusterName();
    String getMilestoneLogParentId();
    String getClusterId();
}
