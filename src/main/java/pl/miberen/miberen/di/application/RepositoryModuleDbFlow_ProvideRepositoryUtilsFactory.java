/*
 * Builds RepositoryUtils through RepositoryModuleDbFlow, which is the one module method in this
 * group that takes an argument, the Application. get() reads the Application from its provider and
 * passes it to the static provideRepositoryUtils. That method calls the module and throws if the
 * result is null.
 */
package pl.miberen.miberen.di.application;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.RepositoryUtils;

public final class RepositoryModuleDbFlow_ProvideRepositoryUtilsFactory implements Factory<RepositoryUtils> {
  private final RepositoryModuleDbFlow module;

  private final Provider<Application> applicationProvider;

  public RepositoryModuleDbFlow_ProvideRepositoryUtilsFactory(RepositoryModuleDbFlow module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RepositoryUtils get() {
    // The Application is taken from the provider at the moment of each call rather than at
    // construction, so the provider may be set up after this factory exists.
    return provideRepositoryUtils(module, applicationProvider.get());
  }

  public static RepositoryModuleDbFlow_ProvideRepositoryUtilsFactory create(
      RepositoryModuleDbFlow module, Provider<Application> applicationProvider) {
    return new RepositoryModuleDbFlow_ProvideRepositoryUtilsFactory(module, applicationProvider);
  }

  public static RepositoryUtils provideRepositoryUtils(RepositoryModuleDbFlow instance,
      Application application) {
    // A null return becomes a NullPointerException with the message shown.
    return Preconditions.checkNotNull(instance.provideRepositoryUtils(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
