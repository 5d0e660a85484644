/*
 * Dagger factory for the AuthManager from RemoteModule. It keeps only the module reference, and
 * every get() calls provideAuthManager through the static helper, which fails on a null result.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.domain.remote.auth.AuthManager;

public final class RemoteModule_ProvideAuthManagerFactory implements Factory<AuthManager> {
  private final RemoteModule module;

  public RemoteModule_ProvideAuthManagerFactory(RemoteModule module) {
    this.module = module;
  }

  @Override
  public AuthManager get() {
    return provideAuthManager(module);
  }

  public static RemoteModule_ProvideAuthManagerFactory create(RemoteModule module) {
    return new RemoteModule_ProvideAuthManagerFactory(module);
  }

  /**
   * A null AuthManager throws a NullPointerException with the message below.
   */
  public static AuthManager provideAuthManager(RemoteModule instance) {
    return Preconditions.checkNotNull(instance.provideAuthManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
