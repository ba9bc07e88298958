/*
 * Dagger factory that builds an AuthenticationService from a URL provider and a repository
 * provider. Each get call creates a new service from fresh provider values, so this factory caches
 * no instance. create is the static entry point that wraps the two providers.
 */
package com.zaldalor.shipping.android.refactor.auth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationService_Factory implements Factory<AuthenticationService> {
	private final Provider<String> urlProvider;
	private final Provider<AuthenticationRepository> repositoryProvider;

	public AuthenticationService_Factory(Provider<String> urlProvider, Provider<AuthenticationRepository> repositoryProvider) {
		this.urlProvider = urlProvider;
		this.repositoryProvider = repositoryProvider;
	}

	@Override
	public AuthenticationService get() {
		return new AuthenticationService(urlProvider.get(), repositoryProvider.get());
	}

	public static Factory<AuthenticationService> create(Provider<String> urlProvider, Provider<AuthenticationRepository> repositoryProvider) {
		return new AuthenticationService_Factory(urlProvider, repositoryProvider);
	}
}
