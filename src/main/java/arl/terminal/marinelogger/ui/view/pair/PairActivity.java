/*
 * Entry pairing screen: it configures logging, shows the pairing layout with a logo-only view
 * model and leaves for the initial screen as soon as the presenter reports an authenticated user,
 * both on creation and on every resume. The base class supplies the code entry, challenge and pair
 * flow. It also opens two external links from flavor settings: a demo registration page built from
 * the device hardware id, and a privacy policy page.
 */
package arl.terminal.marinelogger.ui.view.pair;

import android.app.ActionBar;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import arl.terminal.marinelogger.FlavorSettings;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.tools.LogConfigurator;

import com.zaldalor.shipping.general.uicontrols.databinding.ArlActivityPairBinding;
import com.zaldalor.shipping.ui.controls.activities.pairing.ArlPairViewModel;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PairActivity extends PairActivityBase {

    private final static Logger logger = LoggerFactory.getLogger(PairActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logging is configured first so that messages from the base class setup below are written
        // with this configuration.
        LogConfigurator.configure(getApplicationContext());
        setContentView(R.layout.arl_activity_pair);
        // The base onCreate creates the progress dialog and the presenter, so nothing here may use
        // either before this call.
        super.onCreate(savedInstanceState);
        setTitle(R.string.arl_title_pair_activity);
        ArlPairViewModel arlPairViewModel = new ArlPairViewModel(
                    getResources().getDrawable(R.color.arl_transparent),
                    getResources().getDrawable(R.drawable.cl_logo_256),
                null
        );

        ArlActivityPairBinding binding = DataBindingUtil.setContentView(this, R.layout.arl_activity_pair);
        binding.setArlPairViewModel(arlPairViewModel);

        // An already paired device skips this screen; navigating also finishes it.
        checkIsAuthenticated();
        hideTryOutLink();
    }

    @Override
    protected void onResume(){
        super.onResume();
        hideStatusBar();
        // Runs after super.onResume has attached the presenter, so the check covers a pairing that
        // completed while the screen was in the background.
        checkIsAuthenticated();
    }

    private void hideStatusBar(){
        ActionBar actionBar = getActionBar();
        if(actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Any exception from the presenter is only logged, leaving the user on the pairing screen
     * instead of crashing it.
     */
    public void checkIsAuthenticated(){
        try {
            if (isAuthenticated()) {
                navigateInitialScreen();
            }
        } catch (Exception ex) {
            logger.error("Error getting signed user", ex);
        }
    }

	/**
	 * The try-out link is removed when the flavor has no demo registration link, both null and
	 * empty counting as absent.
	 */
	public void hideTryOutLink() {
		String demoLink = FlavorSettings.getDemoRegisterLink();
		if (demoLink == null || demoLink.length() <= 0) {
			findViewById(R.id.tryOutTextLink).setVisibility(View.GONE);
		}
	}
	
    public void onRegisterLinkClick(View view){
        logger.debug("onRegisterLinkClick");
        String demoLinkTemplate = FlavorSettings.getDemoRegisterLink();
        // The flavor link is a format template filled with the device hardware id; Locale.ROOT
        // keeps the formatting independent of the device language.
        String demoLink = String.format(Locale.ROOT, demoLinkTemplate, getDemoIdForDemoLicence());
        Intent tryDemoIntent = new Intent(Intent.ACTION_VIEW);
        tryDemoIntent.setData(Uri.parse(demoLink));
        startActivity(tryDemoIntent);
    }
    
    public void onPrivacyPolicyLinkClick(View view){
        logger.debug("onPrivacyPolicyLinkClick");
        String urlToPrivacyPolicy = FlavorSettings.getPrivacyPolicyApiUrl();
        Intent showPrivacyPolicyIntent = new Intent(Intent.ACTION_VIEW);
        // The URL is run through String.format with no arguments before being handed to the system
        // browser intent.
        showPrivacyPolicyIntent.setData(Uri.parse(String.format(Locale.ROOT, urlToPrivacyPolicy)));
        startActivity(showPrivacyPolicyIntent);
    }
}
