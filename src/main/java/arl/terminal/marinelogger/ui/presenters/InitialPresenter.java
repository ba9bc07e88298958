/*
 * Decides at startup whether an initial sync must run. The answer is yes when no port calls are
 * stored or when no settings record exists. Both services are repository-backed and are created in
 * initServices, which must run before isSyncNeeded.
 */
package arl.terminal.marinelogger.ui.presenters;

import arl.terminal.marinelogger.db.PortCallDBRepository;
import arl.terminal.marinelogger.db.SettingsDBRepository;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.domain.services.PortCallService;
import arl.terminal.marinelogger.domain.services.SettingsService;
import arl.terminal.marinelogger.ui.view.initialSync.IInitialView;

public class InitialPresenter extends BasePresenter<IInitialView> {

    private SettingsService settingsService;
    private PortCallService portCallService;

    @Override
    public void initServices() {
        settingsService = new SettingsService(new SettingsDBRepository());
        portCallService = new PortCallService(new PortCallDBRepository());
    }

    /**
     * Checks whether sync needed or not
     * @return sync needed or not
     */
    public boolean isSyncNeeded() {
        //if portcalls or settings do not exist
        Setting setting = settingsService.getSettings();
        // Settings are read before this check whatever hasPortCalls returns; either missing piece
        // of data is enough to require a sync.
        return (!portCallService.hasPortCalls() || setting == null);
    }
}
