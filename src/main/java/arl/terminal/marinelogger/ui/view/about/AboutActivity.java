/*
 * Shows the about screen by filling a view model from resources, the package version and the
 * presenter, then binding it to the layout. The presenter is restored from saved state when
 * possible, attached on resume, detached and destroyed on teardown, and saved again in
 * onSaveInstanceState so it survives recreation.
 */
package arl.terminal.marinelogger.ui.view.about;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.ui.presenters.AboutPresenter;
import arl.terminal.marinelogger.ui.presenters.PresenterManager;
import arl.terminal.marinelogger.ui.view.ActivityBase;

import com.zaldalor.shipping.general.uicontrols.databinding.ArlActivityAboutBinding;
import com.zaldalor.shipping.ui.controls.activities.about.ArlAboutViewModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AboutActivity extends ActivityBase implements IAboutView {

    private static final Logger logger = LoggerFactory.getLogger(AboutActivity.class);

    AboutPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceStateData) {

        super.onCreate(savedInstanceStateData);
        setTitle(R.string.arl_title_about_activity);
        // The presenter must exist before the view model below, which reads partner, vessel and
        // device values from it.
        initPresenter(savedInstanceStateData);

        ArlAboutViewModel aboutViewModel = new ArlAboutViewModel(
                getResources().getDrawable(R.drawable.cl_logo_256),
                (getResources().getString(R.string.app_name)),
                getVersion(),
                presenter.getPartnerInfo(),
                (getResources().getString(R.string.vessel_name_label)),
                presenter.getVesselName(),
                presenter.getDeviceName(),
                getResources()
        );
        ArlActivityAboutBinding binding = DataBindingUtil.setContentView(this, R.layout.arl_activity_about);
        binding.setArlAboutViewModel(aboutViewModel);

        requestPeriodicSync(presenter.getServerSyncFrequency());
    }

    private void initPresenter(Bundle savedInstanceStateData) {
        try {
            presenter = PresenterManager.getInstance().restorePresenter(savedInstanceStateData, AboutPresenter.class, this);
        } catch (Exception e) {
            presenter = new AboutPresenter();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        presenter.attachView(this);
        presenter.resume();
        // Runs after onCreate has set the content view, so the licence text view can be found; the
        // link movement method makes links inside its text respond to taps.
        initializeScreen();
    }

    @Override
    protected void onDestroy() {
        // The view is detached before the presenter is destroyed, so the presenter holds no
        // reference to this finishing activity.
        presenter.dettachView();
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PresenterManager.getInstance().savePresenter(presenter, outState);
    }

    private void initializeScreen() {
        ((TextView) findViewById(R.id.licence_text_html)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    private CharSequence getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            // On failure the error is logged and null is passed to the view model as the version.
            logger.error("Error in getting PackageInfo", e);
        }
        return null;
    }

    @Override
    public Context getCurrentContext() {
        return this;
    }
}
