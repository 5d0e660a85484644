/*
 * Builds GetApplicationVersionsUseCase objects for Dagger. The four Providers are kept in final
 * fields. get() resolves them in declaration order and hands the results to newInstance, which
 * forwards them unchanged to the use case constructor. One of the dependencies is itself a use
 * case, GetUserIdUseCase, taken through its own Provider, so building it happens inside this
 * factory's get().
 */
package pl.miberen.miberen.domain.usecase.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.remote.update.UpdateManager;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider;

public final class GetApplicationVersionsUseCase_Factory implements Factory<GetApplicationVersionsUseCase> {
  private final Provider<PoolDispatcherProvider> poolDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  /**
   * The use case dependency is held as a Provider rather than an instance, so nothing about it is
   * built until get() runs.
   */
  private final Provider<GetUserIdUseCase> getUserIdUseCaseProvider;

  private final Provider<UpdateManager> updateManagerProvider;

  public GetApplicationVersionsUseCase_Factory(
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider,
      Provider<UpdateManager> updateManagerProvider) {
    this.poolDispatcherProvider = poolDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.updateManagerProvider = updateManagerProvider;
  }

  public static GetApplicationVersionsUseCase_Factory create(
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider,
      Provider<UpdateManager> updateManagerProvider) {
    return new GetApplicationVersionsUseCase_Factory(poolDispatcherProvider, mainDispatcherProvider, getUserIdUseCaseProvider, updateManagerProvider);
  }

  /**
   * Lets callers build the use case directly from ready objects and skip the Providers. The
   * argument order must match the use case constructor.
   */
  public static GetApplicationVersionsUseCase newInstance(
      PoolDispatcherProvider poolDispatcherProvider, MainDispatcherProvider mainDispatcherProvider,
      GetUserIdUseCase getUserIdUseCase, UpdateManager updateManager) {
    return new GetApplicationVersionsUseCase(poolDispatcherProvider, mainDispatcherProvider, getUserIdUseCase, updateManager);
  }

  @Override
  public GetApplicationVersionsUseCase get() {
    // Each call yields a new use case object.
    return newInstance(poolDispatcherProvider.get(), mainDispatcherProvider.get(), getUserIdUseCaseProvider.get(), updateManagerProvider.get());
  }
}
