/*
 * Sets two fields on an existing AlarmService: the platform AudioManager and the AlarmManager from
 * the app's background package. injectMembers() reads both providers, and the static setters write
 * the fields directly without checks.
 */
package pl.miberen.miberen.service.alarm;

import android.media.AudioManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.service.background.AlarmManager;

public final class AlarmService_MembersInjector implements MembersInjector<AlarmService> {
  private final Provider<AudioManager> audioProvider;

  private final Provider<AlarmManager> alarmManagerProvider;

  public AlarmService_MembersInjector(Provider<AudioManager> audioProvider,
      Provider<AlarmManager> alarmManagerProvider) {
    this.audioProvider = audioProvider;
    this.alarmManagerProvider = alarmManagerProvider;
  }

  public static MembersInjector<AlarmService> create(Provider<AudioManager> audioProvider,
      Provider<AlarmManager> alarmManagerProvider) {
    return new AlarmService_MembersInjector(audioProvider, alarmManagerProvider);
  }

  /**
   * The audio manager is fetched and stored before the alarm manager. If the second provider
   * throws, the service keeps the new audio value and its previous alarmManager.
   */
  @Override
  public void injectMembers(AlarmService instance) {
    injectAudio(instance, audioProvider.get());
    injectAlarmManager(instance, alarmManagerProvider.get());
  }

  /**
   * Plain field write, so a null argument is stored and any earlier value is replaced.
   */
  public static void injectAudio(AlarmService instance, AudioManager audio) {
    instance.audio = audio;
  }

  public static void injectAlarmManager(AlarmService instance, AlarmManager alarmManager) {
    instance.alarmManager = alarmManager;
  }
}
