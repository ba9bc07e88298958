/*
 * Holds one search result as a source identifier string, which is set at construction and only
 * read back through the getter.
 */
package arl.terminal.marinelogger.ui.view.search;

public class SearchResult {
    private String searchSourceId;

    public SearchResult(String searchSourceId) {
        this.searchSourceId = searchSourceId;
    }

    public String getSearchSourceId() {
        return searchSourceId;
    }
}
