package arl.terminal.marinelogger.ui.presenters;

import android.content.res.Resources;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.common.enums.DurationOutputEnum;
import arl.terminal.marinelogger.data.DateHelper;
import arl.terminal.marinelogger.db.LogPhotoDBRepository;
import arl.terminal.marinelogger.db.MilestoneDBRepository;
import arl.terminal.marinelogger.db.MilestoneLogDBRepository;
import arl.terminal.marinelogger.domain.entities.Comment;
import arl.terminal.marinelogger.domain.entities.LogPhoto;
import arl.terminal.marinelogger.domain.entities.MilestoneCluster;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.domain.services.LogPhotoService;
import arl.terminal.marinelogger.domain.services.MilestoneLogService;
import arl.terminal.marinelogger.domain.services.MilestoneService;
import arl.terminal.marinelogger.factories.FieldViewModelsFactory;

import com.zaldalor.shipping.android.sync.SyncState;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTime;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTimeProvider;
import com.zaldalor.shipping.photologging.Photo;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Backs history list rows. Services are built in the constructor rather than initServices, so this
 * presenter works without an attached view.
 */
public class HistoryAdapterPresenter extends BasePresenter<IView> {
    private MilestoneService milestoneService;
    private MilestoneLogService milestoneLogService;
    private Resources resources;//for UI and UX
    private Setting settings;// for UI and UX

    /**
     * Converts the occurred date to a compact string relative to the current time
     * @param occurredDate date to format
     * @return formatted date in string format
     */
    public String convertOccurredDateToUIString(DateTime occurredDate) {
        ArlTime arlTime = ArlTimeProvider.getInstance().get();
        // The date is formatted relative to ArlTime's current time, not the device clock.
        return DateHelper.dateToCompactString(occurredDate.toDate(), arlTime.getTime().toDate(), resources);
    }

    /**
     * Is used to check whether for current milestonelog exist child milestone logs
     * @param milestoneLogId milestonelog id
     * @return count of items
     */
    public Integer getCountChildMilestoneLogs(String milestoneLogId) {

        return milestoneLogService.getCountChildMilestoneLogs(milestoneLogId);
    }

    /**
     * convert log photos to photos
     * @param photos log photos
     * @return converted photos
     */
    public List<Photo> convertToPhotos(List<LogPhoto> photos) {
        return LogPhotoService.convertToPhotos(photos);
    }

    /**
     * load logs for current portcall
     * @return list of logs
     */
    public List<MilestoneLog> getMilestoneLogsForCurrentPortCall() {
        // Requires a current port call; if there is none, this throws NullPointerException.
        String portCallId = MarineLoggerApplication.getInstance().getCurrentPortCall().getId();
        return milestoneLogService.getMilestoneLogsForCurrentPortCall(portCallId);
    }

    /**
     *
     * @param id id of the log
     * @param comment new comment
     * @return successfully updated or not
     */
    public boolean updateLogComment(String id, String comment) {
        boolean result = milestoneLogService.setCommentToMilestoneLog(id, comment);
        // Only a successful update sets the app-wide sync state to not_synced.
        if(result) {
            MarineLoggerApplication.getInstance().setSyncStatus(SyncState.not_synced);
        }
        return result;
    }

    /**
     * Construct time string which indicates the duration of the milestone log.
     * @param log For which log formatted string is generated
     * @return formatted duration
     */
    public String getDuration(MilestoneLog log) {
        // A log with no finish timestamp has no duration; callers receive null.
        if (log.getFinishTimestamp() == null) {
            return null;
        }
        return DateHelper.FormatDuration(log.getTimeValue(), log.getFinishTimestamp(),
                DurationOutputEnum.AddToPrevious, DurationOutputEnum.Always,
                DurationOutputEnum.Always, DurationOutputEnum.Always);
    }

    public ArrayList<CommentItem> getCommentItemList(MilestoneLog milestoneLog) {
        List<Comment> commentList = milestoneLog.getCommentList();
        // Null means the log has no comment list, which is distinct from an empty result for an
        // empty list.
        if (commentList == null) {
            return null;
        }

        ArrayList<CommentItem> commentItemList = new ArrayList<>();
        for (Comment comment : commentList) {
            CommentItem item = FieldViewModelsFactory.createCommentItem(comment, null,
                    this.resources, this.settings);
            commentItemList.add(item);
        }
        return commentItemList;
    }

    /**
     * Indicates whether to show the name of the selected cluster
     * If more than 1 cluster exist than UI shall show clusters name
     * Otherwise, do not show cluster name
     * @return true if cluster name shall be shown
     */
    public boolean isShowClusterName() {
        List<MilestoneCluster> clusterList = getAllClusters();
        // Names are hidden only when exactly one cluster exists; zero clusters or a null list also
        // show them.
        return (clusterList == null || clusterList.size() != 1);
    }

    /**
     * Get not deleted clusters ordered by cluster name
     * @return clusters list
     */
    private List<MilestoneCluster> getAllClusters() {
        return milestoneService.getNotDeletedClustersOrderedByName();
    }

    public HistoryAdapterPresenter(Resources resources, Setting settings) {
        milestoneLogService = new MilestoneLogService(new MilestoneLogDBRepository(), new LogPhotoDBRepository());
        milestoneService = new MilestoneService(new MilestoneDBRepository());

        this.resources = resources;
        this.settings = settings;
    }
}
