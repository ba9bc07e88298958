/*
 * Builds the top-level milestone grid for one cluster in the current port call. The constructor
 * captures the port call id from the application and looks up the cluster name once.
 * getMilestoneSelections lists the cluster's draft logs first and then the cluster's milestones
 * ordered by level. The protected service and fields let ChildMilestoneGridPresenter swap in its
 * own selection list and parent log id.
 */
package arl.terminal.marinelogger.ui.presenters.selectMilestones;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.common.viewModels.MilestoneSelectionView;
import arl.terminal.marinelogger.db.LogPhotoDBRepository;
import arl.terminal.marinelogger.db.MilestoneDBRepository;
import arl.terminal.marinelogger.db.MilestoneLogDBRepository;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneCluster;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.services.MilestoneLogService;
import arl.terminal.marinelogger.domain.services.MilestoneService;
import arl.terminal.marinelogger.ui.presenters.BasePresenter;
import arl.terminal.marinelogger.ui.presenters.IView;

import java.util.ArrayList;
import java.util.List;

public class MilestoneGridPresenter extends BasePresenter<IView> implements IMilestoneGridPresenter {

    protected MilestoneService milestoneService = new MilestoneService(new MilestoneDBRepository());
    private MilestoneLogService milestoneLogService = new MilestoneLogService(new MilestoneLogDBRepository(),
            new LogPhotoDBRepository());
    protected String clusterId;
    protected String currentMilestoneClusterName;
    protected String portCallId;

    public MilestoneGridPresenter(String clusterId) {
        this.clusterId = clusterId;
        // Dereferenced directly, so a current port call must already be set before a grid
        // presenter is constructed.
        portCallId = MarineLoggerApplication.getInstance().getCurrentPortCall().getId();
        currentMilestoneClusterName = milestoneService.getFirstOrDefaultMilestoneClusterNameById(clusterId);
    }

    public List<MilestoneSelectionView> getMilestoneSelections() {

        List<MilestoneSelectionView> milestones = new ArrayList<>();
        // Drafts are added before the milestones, so they always appear at the front of the grid.
        List<MilestoneLog> draftMilestoneLogs = milestoneLogService.getDraftMilestoneLogsByClusterId(portCallId, clusterId);

        for (MilestoneLog draftMilestoneLog : draftMilestoneLogs) {
            milestones.add(new MilestoneSelectionView(draftMilestoneLog));
        }

        List<Milestone> milestonesEntities = milestoneService.getMilestonesByClusterIdOrderedByLevel(clusterId);

        for (Milestone milestoneEntity: milestonesEntities) {
            milestones.add(new MilestoneSelectionView(milestoneEntity));
        }

        return milestones;
    }

    public String getCurrentMilestoneClusterName() {
        // A missing cluster name is returned as an empty string, so callers never receive null
        // here.
        return currentMilestoneClusterName == null ? "" : currentMilestoneClusterName;
    }

    public String getClusterId() { return clusterId; }

    /**
     * Queries the service on every call. The name is hidden only when there is exactly one
     * cluster: one cluster gives false, while zero, two or a null list give true.
     */
    public boolean isShowClusterName() {
        List<MilestoneCluster> clusters = getAllClusters();

        return clusters == null || clusters.size() != 1;
    }

    private List<MilestoneCluster> getAllClusters() {
        return milestoneService.getNotDeletedClustersOrderedByName();
    }

    /**
     * Null marks a top-level grid with no parent log; ChildMilestoneGridPresenter overrides this
     * method to return its parent log id.
     */
    public String getMilestoneLogParentId() {
        return null;
    }
}
