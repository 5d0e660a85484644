/*
 * Builds GetUserIdUseCase objects for Dagger from a pool dispatcher, a main dispatcher and an
 * AuthManager. The constructor and create only store the three Providers. get() resolves them and
 * calls newInstance, which passes them straight to the use case constructor.
 */
package pl.miberen.miberen.domain.usecase.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.remote.auth.AuthManager;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider;

public final class GetUserIdUseCase_Factory implements Factory<GetUserIdUseCase> {
  private final Provider<PoolDispatcherProvider> poolDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<AuthManager> authManagerProvider;

  public GetUserIdUseCase_Factory(Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<AuthManager> authManagerProvider) {
    this.poolDispatcherProvider = poolDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.authManagerProvider = authManagerProvider;
  }

  /**
   * Static shortcut for the constructor. It adds no checks, so a null Provider is stored and only
   * fails, with a NullPointerException, when get() dereferences it.
   */
  public static GetUserIdUseCase_Factory create(
      Provider<PoolDispatcherProvider> poolDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<AuthManager> authManagerProvider) {
    return new GetUserIdUseCase_Factory(poolDispatcherProvider, mainDispatcherProvider, authManagerProvider);
  }

  public static GetUserIdUseCase newInstance(PoolDispatcherProvider poolDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, AuthManager authManager) {
    return new GetUserIdUseCase(poolDispatcherProvider, mainDispatcherProvider, authManager);
  }

  @Override
  public GetUserIdUseCase get() {
    // Returns a fresh GetUserIdUseCase on each call. Any sharing of its dependencies comes from
    // the Providers, not from this class.
    return newInstance(poolDispatcherProvider.get(), mainDispatcherProvider.get(), authManagerProvider.get());
  }
}
