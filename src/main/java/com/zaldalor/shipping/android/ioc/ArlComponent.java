/*
 * Dagger component built from ArlServiceModule that supplies the authentication service and fills
 * the injectable members of a PairPresenter.
 */
package com.zaldalor.shipping.android.ioc;

import arl.terminal.marinelogger.ui.presenters.PairPresenter;

import com.zaldalor.shipping.android.refactor.auth.AuthenticationService;

import dagger.Component;

@Component(modules = ArlServiceModule.class)
public interface ArlComponent {
    AuthenticationService provideAuthenticationService();

    void inject(PairPresenter presenter);
}
