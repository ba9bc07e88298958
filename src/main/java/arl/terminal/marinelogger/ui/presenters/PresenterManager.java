package arl.terminal.marinelogger.ui.presenters;

import android.os.Bundle;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps presenters in memory across UI recreation, keyed by an id stored in the saved-state
 * Bundle. Presenters survive only while the process lives.
 */
public class PresenterManager {
    /** key for persist **/
    private static final String SIS_KEY_PRESENTER_ID = "presenter_id";

    /** manager instance **/
    private static PresenterManager instance;

    private final AtomicLong currentId = new AtomicLong();

    /**
     * No size or expiry limit; entries leave the cache only when restored.
     */
    private final Cache<Long, BasePresenter<?>> presenters = CacheBuilder.newBuilder().build();

    /**
     * Created lazily without locking, so the first call should come from a single thread.
     */
    public static PresenterManager getInstance() {
        if (instance == null) {
            instance = new PresenterManager();
        }
        return instance;
    }

    PresenterManager() {
    }

    /**
     * Create Presenter for certain view
     * @param type type of presenter
     * @param view view instance
     * @param <TPresenter> type of presenter
     * @param <TView> type of view
     * @return created presenter
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public static <TPresenter extends BasePresenter<TView>, TView extends IView> TPresenter createPresenter(
            Class<TPresenter> type, TView view) throws IllegalAccessException, InstantiationException {
        // Requires an accessible no-argument constructor; otherwise InstantiationException or
        // IllegalAccessException is thrown.
        TPresenter presenter = type.newInstance();

        initializePresenter(presenter, view);

        return presenter;
    }

    /**
     * Peforms basic initialization (attach view, initialize variables)
     * @param presenter presenter to initialize
     * @param view view to attach in presenter
     * @param <TPresenter> type of presenter
     * @param <TView> type of view
     */
    public static <TPresenter extends BasePresenter<TView>, TView extends IView> void initializePresenter(
            TPresenter presenter, TView view) {
        // The view is attached before initServices because some presenters read the view's context
        // there.
        presenter.attachView(view);
        presenter.initServices();
        presenter.initVariables();
    }

    /**
     * Restore presenter on UI restore
     * @param savedInstanceState bundle where presenter stored
     * @param type type of presenter to restore
     * @param view view to attach in presenter
     * @param <TPresenter> type of presenter
     * @param <TView> type of view
     * @return restored presenter
     * @throws Exception presenter could not be restored
     */
    public <TPresenter extends BasePresenter<TView>, TView extends IView> TPresenter restorePresenter(
            Bundle savedInstanceState, Class<TPresenter> type, TView view) throws Exception {
        // Checked before the private overload runs, because that overload removes the cache entry.
        boolean restored = savedInstanceState != null
                && presenters.getIfPresent(savedInstanceState.getLong(SIS_KEY_PRESENTER_ID)) != null;
        TPresenter presenter = restorePresenter(savedInstanceState, type);

        presenter.attachView(view);
        presenter.initServices();
        // A presenter taken from the cache keeps its variables; only services are rebuilt for the
        // new view.
        if (!restored) {
            presenter.initVariables();
        }

        return presenter;
    }

    private <TPresenter extends BasePresenter<?>> TPresenter restorePresenter(Bundle savedInstanceState, Class<TPresenter> type) throws Exception {
        if (savedInstanceState == null) {
            return type.newInstance();
        }

        long id = savedInstanceState.getLong(SIS_KEY_PRESENTER_ID);
        // 0 is the Bundle default for a missing key. Saved ids start at 1, so 0 always means
        // nothing was saved.
        boolean hasSavedId = (id != 0);

        if (!hasSavedId) {
            return type.newInstance();
        }

        TPresenter presenter = (TPresenter)presenters.getIfPresent(id);
        if (presenter == null) {
            return type.newInstance();
        }
        // Removed on restore, so a saved id restores once; a second restore with the same id
        // yields a new presenter.
        presenters.invalidate(id);
        presenters.cleanUp();

        return presenter;
    }

    /**
     * save presenter on ui destroy
     * @param presenter presenter to save
     * @param outState where to store presenter
     */
    public void savePresenter(BasePresenter<?> presenter, Bundle outState) {
        // Ids only increase, and the first one is 1.
        long id = currentId.incrementAndGet();
        presenters.put(id, presenter);
        outState.putLong(SIS_KEY_PRESENTER_ID, id);
    }
}
