/*
 * Milestone grid for the milestones under one parent milestone, reached from an existing parent
 * log. It reuses the base class's cluster id, name and service. The selection list comes only from
 * the service's lookup of milestones by parent within the cluster. It reports the given parent log
 * id, where the base class reports null.
 */
package arl.terminal.marinelogger.ui.presenters.selectMilestones;

import arl.terminal.marinelogger.common.viewModels.MilestoneSelectionView;
import arl.terminal.marinelogger.domain.entities.Milestone;

import java.util.ArrayList;
import java.util.List;

public class ChildMilestoneGridPresenter extends MilestoneGridPresenter {
    private String milestoneLogParentId;
    private String milestoneParentId;

    public ChildMilestoneGridPresenter(String clusterId, String milestoneParentId, String milestoneLogParentId) {
        super(clusterId);
        this.milestoneParentId = milestoneParentId;
        this.milestoneLogParentId = milestoneLogParentId;
    }

    /**
     * Unlike the base class, no draft logs are listed here; only the milestones under
     * milestoneParentId are wrapped, in the order the service returns them.
     */
    @Override
    public List<MilestoneSelectionView> getMilestoneSelections() {

        List<MilestoneSelectionView> milestones = new ArrayList<>();

        List<Milestone> milestonesEntities = milestoneService
                .getMilestonesByParentIdOrderedByLevel(clusterId, milestoneParentId);

        for (Milestone milestoneEntity: milestonesEntities) {
            milestones.add(new MilestoneSelectionView(milestoneEntity));
        }

        return milestones;
    }

    @Override
    public String getMilestoneLogParentId() {
        return milestoneLogParentId;
    }
}
