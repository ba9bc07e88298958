/*
 * Variant of the pairing screen that binds a view model carrying the scope name read from the
 * vessel-name store and wires a cancel button that closes the screen. Presenter setup, periodic
 * sync and the pairing flow itself all come from the base class through super.onCreate.
 */
package arl.terminal.marinelogger.ui.view.pair;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.db.keyValue.DeviceNameKeyValueRepository;
import arl.terminal.marinelogger.db.keyValue.VesselNameKeyValueRepository;
import arl.terminal.marinelogger.domain.services.about.DeviceNameService;
import arl.terminal.marinelogger.domain.services.about.VesselNameService;

import com.zaldalor.shipping.general.uicontrols.databinding.ArlActivityNewPairBinding;
import com.zaldalor.shipping.ui.controls.activities.pairing.ArlPairViewModel;

public class NewPairActivity extends PairActivityBase {

    /**
     * Built during field initialization, before onCreate runs; getCurrentContext simply returns
     * this activity.
     */
    private final VesselNameService vesselNameService = new VesselNameService(new VesselNameKeyValueRepository(getCurrentContext()));
    private final DeviceNameService deviceNameService = new DeviceNameService(new DeviceNameKeyValueRepository(getCurrentContext()));

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.arl_title_pair_activity);
        setContentView(R.layout.arl_activity_new_pair);

        // Unlike the other pair screen, the third argument is the stored scope name, so the layout
        // can show which vessel scope is in use.
        ArlPairViewModel arlPairViewModel = new ArlPairViewModel(
                getResources().getDrawable(R.color.arl_transparent),
                getResources().getDrawable(R.drawable.cl_logo_256),
                vesselNameService.getScopeName()
        );


        // The binding sets the content view again from the same layout and attaches the view
        // model, so the views looked up afterwards belong to this bound hierarchy.
        ArlActivityNewPairBinding binding = DataBindingUtil.setContentView(this, R.layout.arl_activity_new_pair);
        binding.setArlPairViewModel(arlPairViewModel);

        // Must run after the binding call so findViewById returns the cancel button of the content
        // that is actually shown.
        initialize();
    }

    private void initialize() {
        final Button cancelButton = (Button) findViewById(R.id.cancel_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Same effect as the cancel listener, available to layouts that bind the click through an
     * onClick attribute.
     */
    public void onCancelButtonClick(View view) {
        finish();
    }
}
