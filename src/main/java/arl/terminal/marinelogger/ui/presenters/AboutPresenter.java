/*
 * Supplies the About screen with pairing details and the server sync interval. The vessel name,
 * partner info and device name come from key-value stores, and the interval comes from the
 * application's cached settings. The services are built in initServices from the attached view's
 * context, so the view must be attached and initServices called before any getter. The string
 * getters return "" instead of null when a store holds no value.
 */
package arl.terminal.marinelogger.ui.presenters;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.db.keyValue.DeviceNameKeyValueRepository;
import arl.terminal.marinelogger.db.keyValue.PartnerInfoKeyValueRepository;
import arl.terminal.marinelogger.db.keyValue.VesselNameKeyValueRepository;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.domain.services.about.DeviceNameService;
import arl.terminal.marinelogger.domain.services.about.PartnerInfoService;
import arl.terminal.marinelogger.domain.services.about.VesselNameService;
import arl.terminal.marinelogger.ui.view.about.IAboutView;

public class AboutPresenter extends BasePresenter<IAboutView> {

    /** fields for services **/
    private VesselNameService vesselNameService;
    private PartnerInfoService partnerInfoService;
    private DeviceNameService deviceNameService;

    /** init **/
    @Override
    public void initServices() {
        // getView() must not be null here; PresenterManager attaches the view before it calls
        // initServices.
        vesselNameService = new VesselNameService(new VesselNameKeyValueRepository(getView().getCurrentContext()));
        partnerInfoService = new PartnerInfoService(new PartnerInfoKeyValueRepository(getView().getCurrentContext()));
        deviceNameService = new DeviceNameService(new DeviceNameKeyValueRepository(getView().getCurrentContext()));
    }

    /**
     * Get vessel name to which device paired
     * @return vessel name
     */
    public String getVesselName() {
        String vesselName = vesselNameService.getFirstOrDefault();
        // An empty string lets the view set the text without a null check.
        return vesselName != null ? vesselName: "";
    }

    /**
     * Get partner info related to paired device
     * @return partner info
     */
    public String getPartnerInfo() {
        String partnerInfo = partnerInfoService.getFirstOrDefault();
        return partnerInfo != null ? partnerInfo : "";
    }

    /**
     * Get name related to current device
     * @return name of current device
     */
    public String getDeviceName() {
        String deviceName = deviceNameService.getFirstOrDefault();
        return deviceName != null ? deviceName : "";
    }

    public long getServerSyncFrequency(){
        Setting settings = MarineLoggerApplication.getInstance().getSettings();
        // Settings may not be loaded yet, for example before the first sync; 0 is returned then.
        if(settings == null)
            return 0;
        // Turns the Joda period into whole seconds, so a period of 15 minutes gives 900. Joda's
        // toStandardDuration throws when the period contains months or years.
        return settings.getServerSyncFrequency().toStandardDuration().getStandardSeconds();
    }
}
