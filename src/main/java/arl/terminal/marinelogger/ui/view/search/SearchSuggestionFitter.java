/*
 * Builds the one-line text of a search suggestion: first the search fields, then the description
 * fields not already among them, joined by a divider. Date and time fields after the first value
 * are reformatted.
 */
package arl.terminal.marinelogger.ui.view.search;

import android.content.res.Resources;

import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLogField;

import java.util.List;

public class SearchSuggestionFitter implements SearchAdapter.SearchSuggestionFitter {

    @Override
    public SearchAdapter.SearchSuggestion fit(List<PlannedMilestoneLogField> searchDetails, List<PlannedMilestoneLogField> descriptionFields, String divider, Resources resources) {
        StringBuilder searchSuggestionValue = new StringBuilder();

        // descriptionFields is changed in place; each entry equal to a search field is removed so
        // it is not shown twice.
        distinctFields(searchDetails, descriptionFields);

        searchSuggestionValue = getValueList(searchSuggestionValue, searchDetails, divider, resources);

        searchSuggestionValue = getValueList(searchSuggestionValue, descriptionFields, divider, resources);

        return new SearchAdapter.SearchSuggestion(String.valueOf(searchSuggestionValue));
    }

    /**
     * The first value goes in unchanged, and each later non-empty value is prefixed by the
     * divider. Values "X1", "" and "Y2" with " / " give "X1 / Y2".
     */
    private StringBuilder getValueList(StringBuilder searchSuggestionValue, List<PlannedMilestoneLogField> fields, String divider, Resources resources) {
        for (PlannedMilestoneLogField field : fields) {
            String fieldValue = field.getValue(resources);
            // The length check means reformatting applies only to values after the first one.
            if(fieldValue != null && !fieldValue.isEmpty() && searchSuggestionValue.length() > 0) {
                switch(field.getFieldType()) {
                    case DATETIME:
                    case MONTH_YEAR:
                    case DAY_MONTH_YEAR:
                    case YEAR_ONLY:
                        // All date kinds, even year-only, are shown with date plus hours and
                        // minutes.
                        fieldValue = field.getFieldDateTimeValue().toString("yyyy-MM-dd HH:mm");
                        break;
                    case TIME_ONLY:
                    case HOUR_ONLY:
                        fieldValue = field.getFieldDateTimeValue().toString("HH:mm");
                        break;
                }
                searchSuggestionValue.append(divider);
                searchSuggestionValue.append(fieldValue);
            } else if(searchSuggestionValue.length() == 0){
                searchSuggestionValue.append(fieldValue);
            }
        }
        return searchSuggestionValue;
    }



    private void distinctFields(List<PlannedMilestoneLogField> searchFields, List<PlannedMilestoneLogField> groupFields) {
        // remove relies on the field's equals and drops only the first matching entry for each
        // search field.
        for (PlannedMilestoneLogField searchField: searchFields) {
            groupFields.remove(searchField);
        }
    }
}
