/*
 * Component implementation that wires ArlServiceModule's provides methods into an
 * AuthenticationService factory and a PairPresenter members injector. A Builder must receive the
 * module before build is called. initialize then creates every provider once, and all later
 * requests go through those providers.
 */
package com.zaldalor.shipping.android.ioc;

import arl.terminal.marinelogger.ui.presenters.PairPresenter;
import arl.terminal.marinelogger.ui.presenters.PairPresenter_MembersInjector;

import com.zaldalor.shipping.android.refactor.auth.AuthenticationRepository;
import com.zaldalor.shipping.android.refactor.auth.AuthenticationService;
import com.zaldalor.shipping.android.refactor.auth.AuthenticationService_Factory;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerArlComponent implements ArlComponent {
  private Provider<String> provideServerApiPathProvider;

  private Provider<AuthenticationRepository> provideAuthenticationRepositoryProvider;

  private Provider<AuthenticationService> authenticationServiceProvider;

  private MembersInjector<PairPresenter> pairPresenterMembersInjector;

  private DaggerArlComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    final ArlServiceModule module = builder.arlServiceModule;
    // Each lambda calls the module again on every get and rejects a null return, so the path is
    // reread and a new repository is built each time.
    this.provideServerApiPathProvider =
        () -> Preconditions.checkNotNullFromProvides(module.provideServerApiPath());
    this.provideAuthenticationRepositoryProvider =
        () -> Preconditions.checkNotNullFromProvides(module.provideAuthenticationRepository());
    // The factory receives both providers, so each service it builds gets its path and repository
    // through them.
    this.authenticationServiceProvider =
        AuthenticationService_Factory.create(
            provideServerApiPathProvider, provideAuthenticationRepositoryProvider);
    this.pairPresenterMembersInjector =
        PairPresenter_MembersInjector.create(authenticationServiceProvider);
  }

  @Override
  public AuthenticationService provideAuthenticationService() {
    // Unscoped: each call asks the factory for a service, and nothing is cached here.
    return authenticationServiceProvider.get();
  }

  @Override
  public void inject(PairPresenter presenter) {
    pairPresenterMembersInjector.injectMembers(presenter);
  }

  public static final class Builder {
    private ArlServiceModule arlServiceModule;

    private Builder() {}

    public Builder arlServiceModule(ArlServiceModule arlServiceModule) {
      // A null module is rejected here, and build rejects a builder on which this method was never
      // called.
      this.arlServiceModule = Preconditions.checkNotNull(arlServiceModule);
      return this;
    }

    public ArlComponent build() {
      Preconditions.checkBuilderRequirement(arlServiceModule, ArlServiceModule.class);
      return new DaggerArlComponent(this);
    }
  }
}
