/*
 * Sets the key and getSensorByIdUseCase fields of an existing DetailsScreen from two providers
 * held since construction. injectMembers sets key first, then the use case, reading each provider
 * on every call.
 */
package pl.miberen.miberen.ui.main.details;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.sensor.GetSensorByIdUseCase;

public final class DetailsScreen_MembersInjector implements MembersInjector<DetailsScreen> {
  private final Provider<DetailsKey> keyProvider;

  private final Provider<GetSensorByIdUseCase> getSensorByIdUseCaseProvider;

  public DetailsScreen_MembersInjector(Provider<DetailsKey> keyProvider,
      Provider<GetSensorByIdUseCase> getSensorByIdUseCaseProvider) {
    this.keyProvider = keyProvider;
    this.getSensorByIdUseCaseProvider = getSensorByIdUseCaseProvider;
  }

  public static MembersInjector<DetailsScreen> create(Provider<DetailsKey> keyProvider,
      Provider<GetSensorByIdUseCase> getSensorByIdUseCaseProvider) {
    return new DetailsScreen_MembersInjector(keyProvider, getSensorByIdUseCaseProvider);
  }

  @Override
  public void injectMembers(DetailsScreen instance) {
    // Both values are stored as returned, null included. If keyProvider.get throws, neither field
    // changes, while a failure in the second provider leaves key already replaced.
    injectKey(instance, keyProvider.get());
    injectGetSensorByIdUseCase(instance, getSensorByIdUseCaseProvider.get());
  }

  public static void injectKey(DetailsScreen instance, DetailsKey key) {
    instance.key = key;
  }

  public static void injectGetSensorByIdUseCase(DetailsScreen instance,
      GetSensorByIdUseCase getSensorByIdUseCase) {
    instance.getSensorByIdUseCase = getSensorByIdUseCase;
  }
}
