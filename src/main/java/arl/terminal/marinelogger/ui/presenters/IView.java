/*
 * Marker interface that bounds the view types presenters attach; it declares no methods.
 */
package arl.terminal.marinelogger.ui.presenters;

public interface IView {
}
