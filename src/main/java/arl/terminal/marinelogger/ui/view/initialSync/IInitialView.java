package arl.terminal.marinelogger.ui.view.initialSync;

import android.content.Context;

import arl.terminal.marinelogger.ui.presenters.IView;

/**
 * Interface for the initial sync screen.
 */
public interface IInitialView extends IView {

    /**
     * Context for the presenter; InitialActivity returns itself.
     */
    Context getCurrentContext();
}
