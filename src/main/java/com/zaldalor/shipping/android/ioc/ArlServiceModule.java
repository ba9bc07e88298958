/*
 * Dagger module that supplies the server API path and a context-backed AuthenticationRepository to
 * the graph. Both values come from the constructor, so an instance must be handed to the component
 * builder.
 */
package com.zaldalor.shipping.android.ioc;

import android.content.Context;

import com.zaldalor.shipping.android.refactor.auth.AuthenticationRepository;

import dagger.Module;
import dagger.Provides;

@Module
public class ArlServiceModule {
    private final String serverApiPath;
    private final Context context;

    public ArlServiceModule(String serverApiPath, Context context) {
        this.serverApiPath = serverApiPath;
        this.context = context;
    }

    @Provides
    String provideServerApiPath() {
        return serverApiPath;
    }

    @Provides
    AuthenticationRepository provideAuthenticationRepository() {
        // Each call builds a new repository over the stored context.
        return new AuthenticationRepository(context);
    }
}
