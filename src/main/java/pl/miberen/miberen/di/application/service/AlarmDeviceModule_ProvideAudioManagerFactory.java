/*
 * Supplies the Android AudioManager from AlarmDeviceModule. get() fetches the Application from
 * applicationProvider and passes it to provideAudioManager, and the result is checked for null.
 * How the manager is obtained from the Application is left to the module.
 */
package pl.miberen.miberen.di.application.service;

import android.app.Application;
import android.media.AudioManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlarmDeviceModule_ProvideAudioManagerFactory implements Factory<AudioManager> {
  private final AlarmDeviceModule module;

  private final Provider<Application> applicationProvider;

  public AlarmDeviceModule_ProvideAudioManagerFactory(AlarmDeviceModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AudioManager get() {
    return provideAudioManager(module, applicationProvider.get());
  }

  public static AlarmDeviceModule_ProvideAudioManagerFactory create(AlarmDeviceModule module,
      Provider<Application> applicationProvider) {
    return new AlarmDeviceModule_ProvideAudioManagerFactory(module, applicationProvider);
  }

  public static AudioManager provideAudioManager(AlarmDeviceModule instance,
      Application application) {
    // A null manager from the module ends in a NullPointerException here, so injected AudioManager
    // values never hold null by this path.
    return Preconditions.checkNotNull(instance.provideAudioManager(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
