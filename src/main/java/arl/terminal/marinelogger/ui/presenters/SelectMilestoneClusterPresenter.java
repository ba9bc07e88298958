/*
 * Backs the cluster selection screen for one port call. The constructor loads that port call by id
 * and stores it as the application-wide current port call. The query methods then read its id back
 * from the application before calling the milestone and log services. They return clusters,
 * milestones per cluster, the logs of each cluster, whether a draft exists, the last logged
 * milestone and whether any duration milestone exists.
 */
package arl.terminal.marinelogger.ui.presenters;

import android.util.ArrayMap;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.db.LogPhotoDBRepository;
import arl.terminal.marinelogger.db.MilestoneDBRepository;
import arl.terminal.marinelogger.db.MilestoneLogDBRepository;
import arl.terminal.marinelogger.db.PortCallDBRepository;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneCluster;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.PortCall;
import arl.terminal.marinelogger.domain.services.MilestoneLogService;
import arl.terminal.marinelogger.domain.services.MilestoneService;
import arl.terminal.marinelogger.domain.services.PortCallService;
import arl.terminal.marinelogger.ui.view.selectCluster.ISelectMilestoneClusterView;

import java.util.List;
import java.util.Map;

public class SelectMilestoneClusterPresenter extends BasePresenter<ISelectMilestoneClusterView> {

    private MilestoneService mMilestoneService = new MilestoneService(new MilestoneDBRepository());
    private MilestoneLogService mMilestoneLogService = new MilestoneLogService(
            new MilestoneLogDBRepository(), new LogPhotoDBRepository());
    private PortCallService mPortCallService = new PortCallService(new PortCallDBRepository());

    public SelectMilestoneClusterPresenter(String portCallId) {
       PortCall portCall = mPortCallService.getPortCall(portCallId);
       // MilestoneGridPresenter and SearchPresenter read the current port call in their
       // constructors, so it has to be set before they are built.
       MarineLoggerApplication.getInstance().setCurrentPortCall(portCall);
    }

    public List<MilestoneCluster> getAllClusters() {
        return mMilestoneService.getNotDeletedClustersOrderedByName();
    }

    /**
     * Unlike the other methods, this one tolerates a missing current port call by falling back to
     * an empty id.
     */
    public Milestone getLastLoggedMilestone() {
        String portCallId = "";
        if (MarineLoggerApplication.getInstance().getCurrentPortCall() != null) {
            portCallId = MarineLoggerApplication.getInstance().getCurrentPortCall().getId();
        }

        return mMilestoneLogService.getLastLoggedMilestone(portCallId);
    }

    /**
     * Runs one service query per cluster. An empty cluster list gives an empty map, and a repeated
     * cluster id keeps only the last list stored under it.
     */
    public Map<String, List<MilestoneLog>> getMilestoneLogsByClusters(List<MilestoneCluster> clusters) {
        Map<String, List<MilestoneLog>> result = new ArrayMap<>();

        for (MilestoneCluster cluster : clusters) {
            result.put(cluster.getId(), getMilestoneLogsByClusterId(cluster.getId()));
        }

        return result;
    }

    /**
     * Reads the current port call on each call and does not guard against it being null.
     */
    private List<MilestoneLog> getMilestoneLogsByClusterId(String clusterId) {
        String portCallId = MarineLoggerApplication.getInstance().getCurrentPortCall().getId();
        return mMilestoneLogService.getParentMilestoneLogsByClusterId(clusterId, portCallId);
    }

    public List<Milestone> getMilestones(String clusterId) {
        return mMilestoneService.getMilestonesByClusterIdOrderedByLevel(clusterId);
    }

    /**
     * Reads the port call id directly, so it relies on the current port call that the constructor
     * stored.
     */
    public boolean isExistDraft(String clusterId) {
        String portCallId = MarineLoggerApplication.getInstance().getCurrentPortCall().getId();

        return mMilestoneLogService.isExistDraft(portCallId, clusterId);
    }

    public Boolean isDuration() {
        return mMilestoneService.IsExistDurationMilestoneInApplication();
    }
}
