/*
 * Supplies a StatisticsManager on demand: each get() takes the Application from its provider,
 * passes it to RemoteModule.provideStatisticsManager and refuses a null result. The static create
 * and provideStatisticsManager methods let callers build the factory, or run the same null-checked
 * call with their own module and Application.
 */
package pl.miberen.miberen.di.application;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.miberen.miberen.domain.remote.stats.StatisticsManager;

public final class RemoteModule_ProvideStatisticsManagerFactory implements Factory<StatisticsManager> {
    private final RemoteModule module;

    private final Provider<Application> applicationProvider;

    public RemoteModule_ProvideStatisticsManagerFactory(RemoteModule module,
                                                        Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public StatisticsManager get() {
        // Nothing is cached here, so each call asks the provider for the Application and calls the
        // module again.
        return provideStatisticsManager(module, applicationProvider.get());
    }

    public static RemoteModule_ProvideStatisticsManagerFactory create(RemoteModule module,
                                                                      Provider<Application> applicationProvider) {
        return new RemoteModule_ProvideStatisticsManagerFactory(module, applicationProvider);
    }

    public static StatisticsManager provideStatisticsManager(RemoteModule instance, Application application) {
        // If the module returns null, this throws a NullPointerException with the message below,
        // so null never reaches the caller.
        return Preconditions.checkNotNull(instance.provideStatisticsManager(application), "Cannot return null from a non-@Nullable @Provides method");
    }
}
