package arl.terminal.marinelogger.ui.presenters;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly so a presenter kept across UI recreation does not keep a destroyed view
 * alive. Callers of getView must handle null.
 */
public abstract class BasePresenter<TView extends IView> implements IPresenter<TView> {
    /** view in presenter **/
    private WeakReference<TView> view;

    /**
     * init variables
     */
    public void initVariables(){ }

    /**
     * attach view to presenter
     * @param view view instance
     */
    @Override
    public void attachView(TView view) {
        this.view = new WeakReference<>(view);
    }

    /**
     * dettach view
     */
    @Override
    public void dettachView() {
        this.view = null;
    }

    protected TView getView() {
        // Null when no view was attached, after dettachView, or once the view has been
        // garbage-collected.
        return this.view == null ? null : this.view.get();
    }

    /**
     * init all services needed for presenter
     */
    public void initServices(){ }

    @Override
    public void pause() { }

    @Override
    public void stop() { }

    @Override
    public void destroy() { }

    @Override
    public void resume() { }
}
