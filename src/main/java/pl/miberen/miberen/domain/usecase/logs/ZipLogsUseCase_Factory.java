/*
 * Builds ZipLogsUseCase from a pool dispatcher, a main dispatcher, the repository utilities and
 * the storage abstraction. Unlike the database-backed factories, its first dependency is a
 * PoolDispatcherProvider rather than a DbDispatcherProvider. The constructor stores the four
 * providers. Each get() resolves them and forwards the results to newInstance, and create wraps
 * the constructor.
 */
package pl.miberen.miberen.domain.usecase.logs;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.device.storage.Storage;
import pl.miberen.miberen.domain.repository.RepositoryUtils;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider;

@SuppressWarnings("unchecked")
public final class ZipLogsUseCase_Factory implements Factory<ZipLogsUseCase> {
  /**
   * This is the pool dispatcher provider; swapping it for the database one would fail to compile,
   * because the use case constructor takes this type.
   */
  private final Provider<PoolDispatcherProvider> poolDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<RepositoryUtils> repositoryUtilsProvider;

  private final Provider<Storage> storageProvider;

  public ZipLogsUseCase_Factory(Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<RepositoryUtils> repositoryUtilsProvider, Provider<Storage> storageProvider) {
    // The providers are stored without null checks; a null one surfaces as a NullPointerException
    // inside get().
    this.poolDispatcherProvider = poolDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.repositoryUtilsProvider = repositoryUtilsProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public ZipLogsUseCase get() {
    // All four providers are resolved left to right on every call, and the result is a new,
    // uncached use case each time.
    return newInstance(poolDispatcherProvider.get(), mainDispatcherProvider.get(), repositoryUtilsProvider.get(), storageProvider.get());
  }

  public static ZipLogsUseCase_Factory create(
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<RepositoryUtils> repositoryUtilsProvider, Provider<Storage> storageProvider) {
    return new ZipLogsUseCase_Factory(poolDispatcherProvider, mainDispatcherProvider, repositoryUtilsProvider, storageProvider);
  }

  /**
   * Direct construction with resolved dependencies. The order (pool dispatcher, main dispatcher,
   * repository utilities, storage) mirrors get().
   */
  public static ZipLogsUseCase newInstance(PoolDispatcherProvider poolDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, RepositoryUtils repositoryUtils,
      Storage storage) {
    return new ZipLogsUseCase(poolDispatcherProvider, mainDispatcherProvider, repositoryUtils, storage);
  }
}
