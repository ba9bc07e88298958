/*
 * Dagger members injector for PairPresenter that assigns its authService field from a provider,
 * replacing the value set by the field initializer. injectMembers rejects a null instance with
 * NullPointerException. The static injectAuthService does the same assignment without that check.
 */
package arl.terminal.marinelogger.ui.presenters;

import com.zaldalor.shipping.android.refactor.auth.AuthenticationService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PairPresenter_MembersInjector implements MembersInjector<PairPresenter> {
  private final Provider<AuthenticationService> authServiceProvider;

  public PairPresenter_MembersInjector(Provider<AuthenticationService> authServiceProvider) {
    this.authServiceProvider = authServiceProvider;
  }

  public static MembersInjector<PairPresenter> create(
      Provider<AuthenticationService> authServiceProvider) {
    return new PairPresenter_MembersInjector(authServiceProvider);
  }

  @Override
  public void injectMembers(PairPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether instances are shared depends on the provider's
    // scope.
    instance.authService = authServiceProvider.get();
  }

  public static void injectAuthService(
      PairPresenter instance, Provider<AuthenticationService> authServiceProvider) {
    instance.authService = authServiceProvider.get();
  }
}
