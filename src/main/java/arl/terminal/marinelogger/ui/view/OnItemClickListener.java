/*
 * Callback interface that hands the item a user clicked, typed as T, to its listener.
 */
package arl.terminal.marinelogger.ui.view;

public interface OnItemClickListener<T> {
    void onItemClick(T item);
}
