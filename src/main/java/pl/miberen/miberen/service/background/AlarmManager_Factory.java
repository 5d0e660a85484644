/*
 * Builds AlarmManager objects for Dagger. get() takes an Application, SharedPreferences and
 * AlarmCache from their providers and passes them to the AlarmManager constructor. It then sets
 * the threshold lookup use case through AlarmManager_MembersInjector. The four providers are kept
 * for the factory's lifetime and queried again on each get() call, so each call constructs a new
 * AlarmManager. Whether the dependencies are shared depends on what the providers return.
 */
package pl.miberen.miberen.service.background;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.threshold.GetThresholdByIdUseCase;
import pl.miberen.miberen.ui.alarm.utils.AlarmCache;

public final class AlarmManager_Factory implements Factory<AlarmManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<AlarmCache> alarmCacheProvider;

  /**
   * Kept apart from the other three providers because its value is assigned to a field after
   * construction rather than passed to the constructor.
   */
  private final Provider<GetThresholdByIdUseCase> getThresholdsByIdUseCaseProvider;

  public AlarmManager_Factory(Provider<Application> applicationProvider,
                              Provider<SharedPreferences> preferencesProvider,
                              Provider<AlarmCache> alarmCacheProvider,
                              Provider<GetThresholdByIdUseCase> getThresholdsByIdUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.alarmCacheProvider = alarmCacheProvider;
    this.getThresholdsByIdUseCaseProvider = getThresholdsByIdUseCaseProvider;
  }

  @Override
  public AlarmManager get() {
    // Constructor arguments come first and the use case field is filled only after the constructor
    // returns, so AlarmManager's constructor cannot rely on this factory having set it.
    AlarmManager instance = newInstance(applicationProvider.get(), preferencesProvider.get(), alarmCacheProvider.get());
    AlarmManager_MembersInjector.injectGetThresholdsByIdUseCase(instance, getThresholdsByIdUseCaseProvider.get());
    return instance;
  }

  public static AlarmManager_Factory create(Provider<Application> applicationProvider,
                                            Provider<SharedPreferences> preferencesProvider,
                                            Provider<AlarmCache> alarmCacheProvider,
                                            Provider<GetThresholdByIdUseCase> getThresholdsByIdUseCaseProvider) {
    return new AlarmManager_Factory(applicationProvider, preferencesProvider, alarmCacheProvider, getThresholdsByIdUseCaseProvider);
  }

  public static AlarmManager newInstance(Application application,
                                         SharedPreferences preferences, AlarmCache alarmCache) {
    return new AlarmManager(application, preferences, alarmCache);
  }
}
