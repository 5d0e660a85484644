/*
 * Builds DownloadFileUseCase objects for Dagger from three Providers: a pool dispatcher, a main
 * dispatcher and an UpdateManager. The constructor and create only store the Providers. Each get()
 * call resolves all three and passes them to newInstance, which calls the use case constructor
 * with them.
 */
package pl.miberen.miberen.domain.usecase.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.remote.update.UpdateManager;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider;

/**
 * The three final Provider fields are its only state, so one factory can serve any number of get()
 * calls, and it never caches a built use case.
 */
public final class DownloadFileUseCase_Factory implements Factory<DownloadFileUseCase> {
  private final Provider<PoolDispatcherProvider> poolDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<UpdateManager> updateManagerProvider;

  public DownloadFileUseCase_Factory(Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<UpdateManager> updateManagerProvider) {
    this.poolDispatcherProvider = poolDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.updateManagerProvider = updateManagerProvider;
  }

  public static DownloadFileUseCase_Factory create(
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<UpdateManager> updateManagerProvider) {
    return new DownloadFileUseCase_Factory(poolDispatcherProvider, mainDispatcherProvider, updateManagerProvider);
  }

  public static DownloadFileUseCase newInstance(PoolDispatcherProvider poolDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, UpdateManager updateManager) {
    return new DownloadFileUseCase(poolDispatcherProvider, mainDispatcherProvider, updateManager);
  }

  @Override
  public DownloadFileUseCase get() {
    // Providers are asked left to right, so a Provider that throws stops construction before the
    // later ones are touched.
    return newInstance(poolDispatcherProvider.get(), mainDispatcherProvider.get(), updateManagerProvider.get());
  }
}
