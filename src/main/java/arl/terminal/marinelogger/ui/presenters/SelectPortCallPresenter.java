/*
 * Lists the stored port calls and records the chosen one as the application-wide current port
 * call, which other presenters read when they are built. The service exists only after
 * initServices has run, so the query methods depend on that hook having been called first.
 */
package arl.terminal.marinelogger.ui.presenters;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.db.PortCallDBRepository;
import arl.terminal.marinelogger.domain.entities.PortCall;
import arl.terminal.marinelogger.domain.services.PortCallService;

import java.util.List;

public class SelectPortCallPresenter extends BasePresenter<IView> {
    private PortCallService mPortCallService;

    /**
     * Until this runs, mPortCallService is null.
     */
    @Override
    public void initServices() {
        mPortCallService = new PortCallService(new PortCallDBRepository());
    }

    public List<PortCall> getPortCalls() {
        return mPortCallService.getPortCalls();
    }

    public PortCall getLastPortCall() {
        return mPortCallService.getLastPortCall();
    }

    public void selectPortCall(PortCall selectedPortCall) {
        MarineLoggerApplication.getInstance().setCurrentPortCall(selectedPortCall);
    }

    public PortCall getCurrentPortCall() {
        return MarineLoggerApplication.getInstance().getCurrentPortCall();
    }
}
