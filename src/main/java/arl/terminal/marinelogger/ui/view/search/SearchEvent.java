/*
 * Event object carrying the selected SearchItemViewModel together with the source that raised it.
 */
package arl.terminal.marinelogger.ui.view.search;

import java.util.EventObject;

public class SearchEvent extends EventObject
{
    private SearchItemViewModel item;

    public SearchEvent(Object source, SearchItemViewModel item){
        super(source);
        this.item = item;
    }
    public SearchItemViewModel getItem() {
        return item;
    }
}
