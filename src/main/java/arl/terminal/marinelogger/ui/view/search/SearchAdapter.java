/*
 * ArrayAdapter for search suggestions whose filter decides, for each query, whether to narrow the
 * last loaded items in memory or reload up to 100 matches from the provider. The filter runs on a
 * background thread and records the query in searchString, which getView later reads to highlight
 * matches. Each row's text is built by a pluggable fitter from the item's group and search fields
 * joined by the divider. In that text, occurrences of the query are colored, and each divider is
 * greyed.
 */
package arl.terminal.marinelogger.ui.view.search;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLogField;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SearchAdapter extends ArrayAdapter<SearchItemViewModel> {
    /**
     * Reused across queries; it is also the list handed to publishResults as the filter result.
     */
    private List<SearchItemViewModel> suggestions;
    /**
     * ArrayAdapter keeps this list as its backing list, so clear and addAll in publishResults
     * change it, and getView reads rows from it by position.
     */
    private List<SearchItemViewModel> items;
    /**
     * Cache of the last provider result, used for in-memory narrowing until the next reload
     * replaces it.
     */
    private List<SearchItemViewModel> tempItems;
    private ISearchView provider;
    private Resources resources;

    private Context context;
    /**
     * Null before any filtering; afterwards the latest query, or empty for a null constraint.
     */
    private String searchString;
    private SearchSuggestionFitter searchSuggestionFitter;
    private String divider = " | ";

    /**
     * Both the number of items asked from the provider and the cache size at which in-memory
     * narrowing is no longer used.
     */
    private static final int FILTER_SIZE = 100;

    public SearchAdapter(Context context, int viewResourceId, int textViewResourceId, List<SearchItemViewModel> items, SearchSuggestionFitter searchSuggestionFitter, Resources resources, ISearchView provider) {
        super(context, viewResourceId, textViewResourceId, items);
        this.resources = resources;
        this.context = context;
        this.provider = provider;
        this.items = items;
        this.tempItems = new ArrayList<>(this.items);
        this.suggestions = new ArrayList<>();
        this.searchSuggestionFitter = searchSuggestionFitter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.item_search_suggestion_layout, parent, false);
        }

        SearchItemViewModel searchItemViewModel = items.get(position);

        initialize(searchItemViewModel.getGroupFields(), searchItemViewModel.getSearchFields(), view);

        return view;
    }

    private void initialize(List<PlannedMilestoneLogField> groupFields,
                            List<PlannedMilestoneLogField> searchFields,
                            View view)
    {
        SearchSuggestion searchSuggestion = searchSuggestionFitter.fit(groupFields, searchFields, divider, resources);

        TextView textView = (TextView) view.findViewById(R.id.item_search_label);

        textView.setText(styleSuggestedNumber(searchSuggestion.getValue()));
    }

    /**
     * For "ab | ab" with query "ab": the first match is found case-insensitively at 0, the next
     * search starting at 1 finds 5, and the divider gets a grey span from 2 to 5. An empty query
     * gets no highlight.
     */
    private CharSequence styleSuggestedNumber(String value) {

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(value);

        // an empty phrase would match at every position and never end the loop
        int indexOfPhrase = searchString.isEmpty() ? -1 : value.toUpperCase().indexOf(searchString.toUpperCase());
        while(indexOfPhrase >= 0) {
            stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.arl_cerulean)),
                    indexOfPhrase,
                    indexOfPhrase + searchString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // From the second occurrence on, the search compares case exactly, unlike the first
            // lookup.
            indexOfPhrase = value.indexOf(searchString, indexOfPhrase+1);
        }

        int indexOfDivider = value.indexOf(divider);
        while(indexOfDivider >= 0) {
            stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.arl_grey)),
                    indexOfDivider,
                    indexOfDivider + divider.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching again from one past the last hit also finds dividers that overlap it.
            indexOfDivider = value.indexOf(divider, indexOfDivider+1);
        }

        return stringBuilder;
    }

    @Override
    public Filter getFilter() {
        return containerFilter;
    }

    /**
     * Filters the cached items when possible, otherwise reloads suggestions from the provider.
     */
    private Filter containerFilter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // A null constraint yields results with count 0, so publishResults only clears the
            // list.
            if (constraint != null) {
                suggestions.clear();
                searchString = constraint.toString();
                // Narrowing is tried only when the query is longer than the threshold; for a
                // threshold of 2, "abc" qualifies and "ab" does not.
                if(constraint.length() > provider.getThresholdOfStartSearch()) {
                    // Only a cache holding between 1 and 99 items is narrowed; an empty cache or
                    // one that reached FILTER_SIZE goes to the provider.
                    if(tempItems.size() < FILTER_SIZE && tempItems.size() > 0) {
                        FillSearchSuggestionsFromReducedFiltering(searchString);
                    }
                }
                // Reached when narrowing was skipped or matched nothing; for example, 40 cached
                // items with no hit for "abc" lead to a provider load of up to 100.
                if(suggestions.size() == 0) {
                    FillSearchSuggestionsFromStorage(searchString, FILTER_SIZE);
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();

                return filterResults;
            }
            else {
                searchString = "";
                return new FilterResults();
            }
        }

        private void FillSearchSuggestionsFromStorage(String searchString, Integer filterResultSize) {
            // The provider result also becomes the new cache that later, longer queries narrow.
            tempItems = new ArrayList<>(provider.getSearchItemViewModelList(searchString, filterResultSize));
            suggestions.addAll(tempItems);
        }

        private void FillSearchSuggestionsFromReducedFiltering(String searchString) {
            for (SearchItemViewModel item : tempItems) {
                // Items without search fields never match in memory.
                if (item.getSearchFields() != null) {
                    String searchFieldsText = item.getSearchFieldsToString(divider);
                    if(isContainSearchString(searchFieldsText, searchString)) {
                        suggestions.add(item);
                    }
                }
            }
        }

        private boolean isContainSearchString(String text, String searchPhrase) {
            // Quoting makes the phrase literal, so a "." in the query matches only a dot, and the
            // match ignores case.
            Pattern match = Pattern.compile(Pattern.quote(searchPhrase), Pattern.CASE_INSENSITIVE);
            return match.matcher(text).find();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results == null) {
                return;
            }

            // The cast relies on performFiltering returning suggestions, an ArrayList, as the
            // values.
            ArrayList<SearchItemViewModel> filterList = (ArrayList<SearchItemViewModel>) results.values;

            clear();
            if (results.count > 0) {
                addAll(filterList);
            }
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Choosing an item puts its search source id, not its displayed text, into the input.
            return super.convertResultToString(((SearchItemViewModel)resultValue).getSearchSourceId());
        }

    };

    /**
     * Supplies the row text for an item; the adapter passes its divider so the greying finds the
     * same separator.
     */
    public interface SearchSuggestionFitter
    {
         public SearchSuggestion fit(List<PlannedMilestoneLogField> groupFields,
                                     List<PlannedMilestoneLogField> searchFields,
                                     String divider,
                                     Resources resources);
    }

    /**
     * Holds the row text produced by a fitter; the constructor is package-private, so only code in
     * this package creates it.
     */
    public static class SearchSuggestion
    {
        private String value;

        SearchSuggestion(String value)
        {
            this.value = value;
        }
        public String getValue() {
            return value;
        }
    }
}
