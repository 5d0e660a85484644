/*
 * Supplies an UpdateManager on demand: get() pulls a RetrofitApi from its provider and hands it to
 * RemoteModule.provideUpdateManager. The result is null-checked before it is returned. Both paths
 * go through the static provideUpdateManager, so a caller that already holds a RetrofitApi gets
 * the same check.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.miberen.miberen.domain.remote.update.UpdateManager;
import pl.miberen.miberen.remote.update.RetrofitApi;

public final class RemoteModule_ProvideUpdateManagerFactory implements Factory<UpdateManager> {
    private final RemoteModule module;

    private final Provider<RetrofitApi> retrofitApiProvider;

    public RemoteModule_ProvideUpdateManagerFactory(RemoteModule module,
                                                    Provider<RetrofitApi> retrofitApiProvider) {
        this.module = module;
        this.retrofitApiProvider = retrofitApiProvider;
    }

    @Override
    public UpdateManager get() {
        // The RetrofitApi is fetched on every call, not held, so each get() depends on what the
        // provider returns at that moment.
        return provideUpdateManager(module, retrofitApiProvider.get());
    }

    public static RemoteModule_ProvideUpdateManagerFactory create(RemoteModule module,
                                                                  Provider<RetrofitApi> retrofitApiProvider) {
        return new RemoteModule_ProvideUpdateManagerFactory(module, retrofitApiProvider);
    }

    public static UpdateManager provideUpdateManager(RemoteModule instance, RetrofitApi retrofitApi) {
        // A null from the module causes a NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.provideUpdateManager(retrofitApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
