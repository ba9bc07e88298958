/*
 * Provider a search adapter relies on: it loads up to a given number of matching items, sets the
 * minimum query length for in-memory narrowing and is told when a search ends.
 */
package arl.terminal.marinelogger.ui.view.search;

import arl.terminal.marinelogger.ui.presenters.IView;

import java.util.List;

public interface ISearchView extends IView {

    List<SearchItemViewModel> getSearchItemViewModelList(String searchString, Integer filterSize);

    int getThresholdOfStartSearch();

    void notifySearchIsOver(SearchResult searchResult);
}
