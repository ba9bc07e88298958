/*
 * View contract through which the about presenter obtains an Android context.
 */
package arl.terminal.marinelogger.ui.view.about;

import android.content.Context;

import arl.terminal.marinelogger.ui.presenters.IView;

public interface IAboutView extends IView {

    Context getCurrentContext();
}
