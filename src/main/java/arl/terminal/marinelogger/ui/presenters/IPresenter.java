/*
 * Lifecycle contract a presenter offers its view: attach, detach, resume, stop, pause and destroy.
 */
package arl.terminal.marinelogger.ui.presenters;

public interface IPresenter<T> {
    void attachView(T view);

    void dettachView();

    void resume();

    void stop();

    void pause();

    void destroy();
}
