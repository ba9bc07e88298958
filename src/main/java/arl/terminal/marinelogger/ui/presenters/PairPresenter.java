/*
 * Drives device pairing in two network rounds through AuthenticationService. sendChallengeRequest
 * submits the user's pair code; on success it stores the vessel title and partner info and asks
 * the view to confirm. sendPairRequest then sends the code, pairing id and device identity; on
 * success it stores the token and device name and wipes the settings and photos from an earlier
 * pairing. The view is held weakly, so each callback reads it again and returns early if it is
 * gone. initServices must run with a view attached before any request is sent.
 */
package arl.terminal.marinelogger.ui.presenters;

import android.content.Context;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.db.LogPhotoDBRepository;
import arl.terminal.marinelogger.db.MilestoneLogDBRepository;
import arl.terminal.marinelogger.db.SettingsDBRepository;
import arl.terminal.marinelogger.db.keyValue.DeviceNameKeyValueRepository;
import arl.terminal.marinelogger.db.keyValue.PartnerInfoKeyValueRepository;
import arl.terminal.marinelogger.db.keyValue.VesselNameKeyValueRepository;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.domain.services.LogPhotoService;
import arl.terminal.marinelogger.domain.services.MilestoneLogService;
import arl.terminal.marinelogger.domain.services.SettingsService;
import arl.terminal.marinelogger.domain.services.about.DeviceNameService;
import arl.terminal.marinelogger.domain.services.about.PartnerInfoService;
import arl.terminal.marinelogger.domain.services.about.VesselNameService;
import arl.terminal.marinelogger.ui.view.pair.IPairView;

import com.zaldalor.shipping.android.refactor.auth.AuthenticationService;
import com.zaldalor.shipping.android.refactor.auth.ChallengeResponse;
import com.zaldalor.shipping.android.refactor.auth.ChallengeResult;
import com.zaldalor.shipping.android.refactor.auth.IChallengeCallback;
import com.zaldalor.shipping.android.refactor.auth.IPairCallback;
import com.zaldalor.shipping.android.refactor.auth.dto.PairResultDto;
import com.zaldalor.shipping.general.tools.DeviceIdentity;

import javax.inject.Inject;

public class PairPresenter extends BasePresenter<IPairView> {

    /** fields for services **/
    private VesselNameService vesselNameService;
    private PartnerInfoService partnerInfoService;
    private DeviceNameService deviceNameService;
    private SettingsService settingsService;
    private MilestoneLogService milestoneLogService;
    private LogPhotoService logPhotoService;

    /**
     * Set from the application component when the object is built. It is protected so the injector
     * in this package can replace it.
     */
    @Inject
    protected AuthenticationService authService = MarineLoggerApplication.getInstance().getArlComponent().provideAuthenticationService();

    @Override
    public void initServices() {
        // One photo repository instance is shared by the milestone log service and the photo
        // service.
        LogPhotoDBRepository logPhotoDBRepository = new LogPhotoDBRepository();
        vesselNameService = new VesselNameService(new VesselNameKeyValueRepository(getView().getCurrentContext()));
        partnerInfoService = new PartnerInfoService(new PartnerInfoKeyValueRepository(getView().getCurrentContext()));
        deviceNameService = new DeviceNameService(new DeviceNameKeyValueRepository(getView().getCurrentContext()));
        settingsService = new SettingsService(new SettingsDBRepository());

        milestoneLogService = new MilestoneLogService(new MilestoneLogDBRepository(), logPhotoDBRepository);
        logPhotoService = new LogPhotoService(logPhotoDBRepository);
    }

    /**
     * Check authorization
     * @return true is authorised
     */
    public boolean isAuthenticated() {
        return authService.isAuthenticated();
    }

    /**
     * Sends pair code
     * @param fullPairCode pair code to sendChallengeRequest
     */
    public void sendChallengeRequest(final String fullPairCode) {
        // Not null-checked: the view must still be attached when the request starts.
        getView().showPairProgressDialog();
        authService.sendChallengeRequest(fullPairCode, new IChallengeCallback() {
            @Override
            public void onResponse(ChallengeResponse challengeResponse) {
                IPairView view = getView();
                // When the view is gone, the whole response is dropped, including saving the
                // challenge result.
                if (view == null) return;
                if(challengeResponse.isSuccessful()) {
                    // The confirmation window gets the same pair code that was sent, so the next
                    // step can pass it to sendPairRequest.
                    view.showVesselConfirmationWindow(fullPairCode, challengeResponse.getResult());
                    saveChallengeResult(challengeResponse.getResult());
                } else {
                    view.finishPairing(false);
                    // An unsuccessful response ends pairing with a failure result and shows the
                    // view's own error text, not one from the server.
                    view.showErrorMessage(view.getChallengeRequestFailedString());
                }
            }

            @Override
            public void onFailure(String error) {
                IPairView view = getView();
                if (view == null) return;
                view.showErrorMessage(error);
                view.finishPairing(false);
            }
        });
    }

    /**
     * Sends pair request to the web server.
     * @param code pairing code entered by the user
     * @param pairingId pairing id from the challenge result
     * @param context of application
     */
    public void sendPairRequest(String code, String pairingId, Context context) {
        getView().showPairProgressDialog();
        // The hardware id and device name base come from the given context and go to the server
        // with the pairing id.
        String hwId = DeviceIdentity.getDeviceHWId(context);
        String deviceNameBase = DeviceIdentity.getDeviceNameBase();

        authService.sendPairRequest(code, pairingId, hwId, deviceNameBase, new IPairCallback() {
            @Override
            public void onResponse(PairResultDto pairResultDto) {
                // Unlike the failure branch, storage happens here even when the view has already
                // gone.
                onPairResultReceived(pairResultDto);
            }

            @Override
            public void onFailure(String error) {
                IPairView view = getView();
                if (view == null) return;
                view.showErrorMessage(error);
                view.finishPairing(false);
            }
        });
    }

    /**
     * Process pair result and store it
     * @param pairResultDto model
     */
    private void onPairResultReceived(PairResultDto pairResultDto) {
        // The token and device name are stored first, then old data is wiped, and the view is told
        // about success last.
        authService.setToken(pairResultDto.token);
        deviceNameService.add(pairResultDto.deviceName);
        removeOldData();
        IPairView view = getView();
        if (view != null) view.finishPairing(true);
    }

    /**
     * Remove all sensitive data form previous paring
     */
    private void removeOldData() {
        // Truncating the settings table and resetting the application's cached settings makes the
        // next sync fetch settings for the new pairing.
        settingsService.truncate();
        logPhotoService.removeAllPhotos();
        MarineLoggerApplication.getInstance().resetSettings();
    }

    /**
     * Store paired information to Device
     * @param challengeResult result with paired data
     */
    private void saveChallengeResult(ChallengeResult challengeResult) {
        vesselNameService.add(challengeResult.getTitle());
        partnerInfoService.add(challengeResult.getPartnerInfo());
    }

    /**
     * Check for unsynced logs and make decisionality to continue pairing
     * or show request for synchronization
     * @return true in case there exist unsynced logs, otherwise false
     */
    public boolean areUnsyncedLogsExist() {
        // Free versions skip the query and always allow pairing to go on.
        if (MarineLoggerApplication.getInstance().isFreeVersion()) return false;

        try {
            // Any error while reading unsynced logs is printed and treated as "none", so pairing
            // is never blocked by it.
            return milestoneLogService.getNotSyncedMilestoneLogs().size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public long getServerSyncFrequency(){
        Setting settings = MarineLoggerApplication.getInstance().getSettings();
        if(settings == null)
            return 0;
        // Converts the configured period to whole seconds and returns 0 when settings are absent;
        // for example, a 5 minute period gives 300.
        return settings.getServerSyncFrequency().toStandardDuration().getStandardSeconds();
    }
}
