/*
 * Drives a search over planned milestone logs for one milestone and cluster within the current
 * port call. The constructor loads the milestone and reads the port call id once, so later changes
 * to the current port call do not reach an existing presenter. getSuggestions sends the query and
 * the milestone's search-field codes to the planned log service. It then turns each returned log
 * into a view model holding that log's search fields and group fields. Picking a suggestion hands
 * only its source id back to the view as the search result.
 */
package arl.terminal.marinelogger.ui.presenters;

import android.content.res.Resources;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.db.MilestoneDBRepository;
import arl.terminal.marinelogger.db.PlannedMilestoneLogDBRepository;
import arl.terminal.marinelogger.domain.entities.ConfigurationField;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLog;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLogField;
import arl.terminal.marinelogger.domain.services.MilestoneService;
import arl.terminal.marinelogger.domain.services.PlannedMilestoneLogService;
import arl.terminal.marinelogger.ui.view.search.ISearchView;
import arl.terminal.marinelogger.ui.view.search.SearchEvent;
import arl.terminal.marinelogger.ui.view.search.SearchItemViewModel;
import arl.terminal.marinelogger.ui.view.search.SearchResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchPresenter extends BasePresenter<ISearchView> {

    /**
     * Only returned by getThresholdOfStartSearch; nothing in this class compares a query's length
     * against it.
     */
    private final int THRESHOLD_OF_START_SEARCH = 3;
    private PlannedMilestoneLogService plannedMilestoneLogService
            = new PlannedMilestoneLogService(new PlannedMilestoneLogDBRepository());
    private MilestoneService milestoneService
            = new MilestoneService(new MilestoneDBRepository());
    private String clusterId;
    private String milestoneId;
    private String portCallId;
    private Milestone milestone;
    private Resources resources;

    public SearchPresenter(String clusterId, String milestoneId, Resources resources) {
        this.resources = resources;
        this.clusterId = clusterId;
        this.milestoneId = milestoneId;
        // Loaded once here; getSearchFields and getGroupFields read it again on every query, so
        // configuration changes made after construction are picked up but a different milestone is
        // not.
        this.milestone = milestoneService.getFirstOrDefaultById(milestoneId);
        // Dereferenced directly, so a current port call must already be set on the application
        // before this presenter is built.
        portCallId = MarineLoggerApplication.getInstance().getCurrentPortCall().getId();
    }

    public List<SearchItemViewModel> getSuggestions(String query, Integer maxResultsCount) {
        return getPlannedMilestoneLogs(query, maxResultsCount);
    }

    /**
     * Keeps configuration order and does not remove duplicates; the result is used both to filter
     * the search and to choose which log fields are displayed.
     */
    private Collection<String> getSearchFields() {
        List<String> result = new ArrayList<>();
        for (ConfigurationField field : milestone.getConfigurationFieldsForCluster(clusterId)) {
            if (field.getIsSearchField()) {
                result.add(field.getFieldCode());
            }
        }
        return result;
    }

    /**
     * A code may appear here and in the search list at the same time, and the matching log field
     * then lands in both display lists.
     */
    private Collection<String> getGroupFields() {
        List<String> result = new ArrayList<>();
        for (ConfigurationField field : milestone.getConfigurationFieldsForCluster(clusterId)) {
            if (field.getIsGroupField()) {
                result.add(field.getFieldCode());
            }
        }
        return result;
    }

    /**
     * Linear scan using equals, so each log field costs one pass over the code list; an empty list
     * always yields false.
     */
    private boolean findByfieldCode(String fieldCode, Collection<String> codes) {
        for (String s : codes) {
            if (s.equals(fieldCode)) {
                return true;
            }
        }
        return false;
    }

    private List<SearchItemViewModel> getPlannedMilestoneLogs(String query, int maxResultsCount) {
        Collection<String> searchFields = getSearchFields();
        Collection<String> groupFields = getGroupFields();
        // Only the search fields reach the service; the group fields are used afterwards, purely
        // to split each log's fields for display.
        List<PlannedMilestoneLog> plannedMilestoneLogs = plannedMilestoneLogService
                .searchPlannedMilestoneLogs(query, searchFields, milestoneId, clusterId, portCallId, maxResultsCount);

        // A null or empty service result becomes a fresh empty list, so callers never receive
        // null.
        if (plannedMilestoneLogs == null || plannedMilestoneLogs.isEmpty()) {
            return new ArrayList<>();
        }

        List<SearchItemViewModel> searchItems = new ArrayList<>(plannedMilestoneLogs.size());

        for (PlannedMilestoneLog plannedMilestoneLog : plannedMilestoneLogs) {
            List<PlannedMilestoneLogField> fieldsToDisplay = new ArrayList<>();
            List<PlannedMilestoneLogField> groupFieldsToDisplay = new ArrayList<>();
            // The log's own field order is kept. Example: with search codes [A,B] and group codes
            // [B,C], a log with fields A,B,C,D gives display [A,B] and group [B,C], and D is
            // dropped.
            for (PlannedMilestoneLogField field : plannedMilestoneLog.getPlannedFields()) {
                if (findByfieldCode(field.getFieldCode(), searchFields)) {
                    fieldsToDisplay.add(field);
                }
                if (findByfieldCode(field.getFieldCode(), groupFields)){
                    groupFieldsToDisplay.add(field);
                }
            }

            SearchItemViewModel item = new SearchItemViewModel(
                    plannedMilestoneLog.getId(), fieldsToDisplay, groupFieldsToDisplay, resources);
            searchItems.add(item);
        }

        return searchItems;
    }

    /**
     * A selection with no source id is rejected with an exception instead of producing a result
     * that carries a null id.
     */
    public void onSearchSuggestionSelect(SearchEvent searchEvent) throws Exception {
        if (searchEvent.getItem().getSearchSourceId() == null) {
            throw new IllegalArgumentException("Could not found planned milestone log");
        }
        getView().notifySearchIsOver(new SearchResult(searchEvent.getItem().getSearchSourceId()));
    }

    public int getThresholdOfStartSearch() {
        return THRESHOLD_OF_START_SEARCH;
    }

    /**
     * Fixed at true; no input or state changes it.
     */
    public boolean isAlphanumericKeyboardForSearchEnabled() {
        return true;
    }
}
