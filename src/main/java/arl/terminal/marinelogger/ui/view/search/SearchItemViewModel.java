/*
 * Holds one search suggestion: the id of its source record and two field lists. It can render the
 * search fields as text using the Resources it was given.
 */
package arl.terminal.marinelogger.ui.view.search;

import android.content.res.Resources;

import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLogField;

import java.util.List;

public class SearchItemViewModel {
    private String searchSourceId;

    private List<PlannedMilestoneLogField> searchFields;
    private List<PlannedMilestoneLogField> groupFields;

    /**
     * Kept only so field values can be resolved when the text is built.
     */
    private Resources resources;

    public SearchItemViewModel(String searchSourceId, List<PlannedMilestoneLogField> searchFields, List<PlannedMilestoneLogField> groupFields, Resources resources){
        this.resources = resources;
        this.searchSourceId = searchSourceId;
        this.searchFields = searchFields;
        this.groupFields = groupFields;
    }

    public String getSearchSourceId() {
        return searchSourceId;
    }

    public List<PlannedMilestoneLogField> getSearchFields() { return searchFields; }

    /**
     * Appends each value followed by the divider, so the result ends with a divider: values A and
     * B with " | " give "A | B | ", and an empty list gives "".
     */
    public String getSearchFieldsToString(String divider) {
        StringBuilder searchFieldStringBuilder  = new StringBuilder();
        for (PlannedMilestoneLogField searchField : searchFields) {
            searchFieldStringBuilder.append(searchField.getValue(resources));
            searchFieldStringBuilder.append(divider);
        }
        return searchFieldStringBuilder.toString();
    }

    public List<PlannedMilestoneLogField> getGroupFields() { return groupFields; }

}
