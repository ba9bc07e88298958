/*
 * Contract a pairing screen implements so a presenter can drive it: it shows progress, errors and
 * a vessel confirmation for a challenge result, ends pairing with the authentication result and
 * supplies a Context and a localized failure message.
 */
package arl.terminal.marinelogger.ui.view.pair;

import android.content.Context;

import arl.terminal.marinelogger.ui.presenters.IView;

import com.zaldalor.shipping.android.refactor.auth.ChallengeResult;

public interface IPairView extends IView {

    void finishPairing(boolean authenticationResult);

    void showVesselConfirmationWindow(String code, ChallengeResult response);

    void showErrorMessage(String message);

    void showPairProgressDialog();

    String getChallengeRequestFailedString();

    Context getCurrentContext();
}
