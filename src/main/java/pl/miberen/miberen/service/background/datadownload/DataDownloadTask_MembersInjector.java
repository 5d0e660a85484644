/*
 * Fills the dependency fields of an existing DataDownloadTask. An instance holds the same nine
 * providers as the factory. injectMembers queries each provider and passes the result to a static
 * setter. The factory's get() calls those same static setters, so both ways of obtaining a task
 * end with the same nine fields assigned. The setters write the task's fields directly, with no
 * checks and no synchronization.
 */
package pl.miberen.miberen.service.background.datadownload;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.measurement.GetFirstPeriodicMeasurementUseCase;
import pl.miberen.miberen.domain.usecase.measurement.GetPeriodicMeasurementsForSensorUseCase;
import pl.miberen.miberen.domain.usecase.measurementfrequency.GetLastMeasurementFrequencyUseCase;
import pl.miberen.miberen.domain.usecase.measurementfrequency.SaveMeasurementFrequencyUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetSensorByIdUseCase;
import pl.miberen.miberen.domain.usecase.sensor.SynchronizeMeasurementsUseCase;
import pl.miberen.miberen.utils.EncryptionKeyPreferences;

/**
 * Used where a DataDownloadTask already exists and only needs its fields set. The injector never
 * creates a task, and its only state is its providers.
 */
public final class DataDownloadTask_MembersInjector implements MembersInjector<DataDownloadTask> {
  /**
   * The providers are held rather than their values, so each injectMembers call asks them again.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<EncryptionKeyPreferences> encryptionKeyPreferencesProvider;

  private final Provider<GetLastMeasurementFrequencyUseCase> getLastMeasurementFrequencyUseCaseProvider;

  private final Provider<SaveMeasurementFrequencyUseCase> saveMeasurementFrequencyUseCaseProvider;

  private final Provider<GetFirstPeriodicMeasurementUseCase> getFirstPeriodicMeasurementUseCaseProvider;

  private final Provider<GetPeriodicMeasurementsForSensorUseCase> getPeriodicMeasurementsForSensorUseCaseProvider;

  private final Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider;

  private final Provider<GetSensorByIdUseCase> getSensorByIdUseCaseProvider;

  private final Provider<SynchronizeMeasurementsUseCase> synchronizeMeasurementsUseCaseProvider;

  /**
   * Stores the providers without calling or checking them. A null provider fails with a
   * NullPointerException on the first injectMembers call.
   */
  public DataDownloadTask_MembersInjector(Provider<SharedPreferences> preferencesProvider,
      Provider<EncryptionKeyPreferences> encryptionKeyPreferencesProvider,
      Provider<GetLastMeasurementFrequencyUseCase> getLastMeasurementFrequencyUseCaseProvider,
      Provider<SaveMeasurementFrequencyUseCase> saveMeasurementFrequencyUseCaseProvider,
      Provider<GetFirstPeriodicMeasurementUseCase> getFirstPeriodicMeasurementUseCaseProvider,
      Provider<GetPeriodicMeasurementsForSensorUseCase> getPeriodicMeasurementsForSensorUseCaseProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider,
      Provider<GetSensorByIdUseCase> getSensorByIdUseCaseProvider,
      Provider<SynchronizeMeasurementsUseCase> synchronizeMeasurementsUseCaseProvider) {
    this.preferencesProvider = preferencesProvider;
    this.encryptionKeyPreferencesProvider = encryptionKeyPreferencesProvider;
    this.getLastMeasurementFrequencyUseCaseProvider = getLastMeasurementFrequencyUseCaseProvider;
    this.saveMeasurementFrequencyUseCaseProvider = saveMeasurementFrequencyUseCaseProvider;
    this.getFirstPeriodicMeasurementUseCaseProvider = getFirstPeriodicMeasurementUseCaseProvider;
    this.getPeriodicMeasurementsForSensorUseCaseProvider = getPeriodicMeasurementsForSensorUseCaseProvider;
    this.getAllSensorsUseCaseProvider = getAllSensorsUseCaseProvider;
    this.getSensorByIdUseCaseProvider = getSensorByIdUseCaseProvider;
    this.synchronizeMeasurementsUseCaseProvider = synchronizeMeasurementsUseCaseProvider;
  }

  /**
   * Returns the instance typed as MembersInjector, so callers depend only on the interface. The
   * parameter order matches both the constructor and the factory's create.
   */
  public static MembersInjector<DataDownloadTask> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<EncryptionKeyPreferences> encryptionKeyPreferencesProvider,
      Provider<GetLastMeasurementFrequencyUseCase> getLastMeasurementFrequencyUseCaseProvider,
      Provider<SaveMeasurementFrequencyUseCase> saveMeasurementFrequencyUseCaseProvider,
      Provider<GetFirstPeriodicMeasurementUseCase> getFirstPeriodicMeasurementUseCaseProvider,
      Provider<GetPeriodicMeasurementsForSensorUseCase> getPeriodicMeasurementsForSensorUseCaseProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider,
      Provider<GetSensorByIdUseCase> getSensorByIdUseCaseProvider,
      Provider<SynchronizeMeasurementsUseCase> synchronizeMeasurementsUseCaseProvider) {
    return new DataDownloadTask_MembersInjector(preferencesProvider, encryptionKeyPreferencesProvider, getLastMeasurementFrequencyUseCaseProvider, saveMeasurementFrequencyUseCaseProvider, getFirstPeriodicMeasurementUseCaseProvider, getPeriodicMeasurementsForSensorUseCaseProvider, getAllSensorsUseCaseProvider, getSensorByIdUseCaseProvider, synchronizeMeasurementsUseCaseProvider);
  }

  /**
   * Can run on the same task more than once. Each run overwrites all nine fields with whatever the
   * providers return at that moment, including null.
   */
  @Override
  public void injectMembers(DataDownloadTask instance) {
    // No assignment reads another field, so this order only decides which provider is queried
    // first. For example, if the encryption key preferences provider throws, preferences is
    // already replaced but the remaining seven fields keep their old values.
    injectPreferences(instance, preferencesProvider.get());
    injectEncryptionKeyPreferences(instance, encryptionKeyPreferencesProvider.get());
    injectGetLastMeasurementFrequencyUseCase(instance, getLastMeasurementFrequencyUseCaseProvider.get());
    injectSaveMeasurementFrequencyUseCase(instance, saveMeasurementFrequencyUseCaseProvider.get());
    injectGetFirstPeriodicMeasurementUseCase(instance, getFirstPeriodicMeasurementUseCaseProvider.get());
    injectGetPeriodicMeasurementsForSensorUseCase(instance, getPeriodicMeasurementsForSensorUseCaseProvider.get());
    injectGetAllSensorsUseCase(instance, getAllSensorsUseCaseProvider.get());
    injectGetSensorByIdUseCase(instance, getSensorByIdUseCaseProvider.get());
    injectSynchronizeMeasurementsUseCase(instance, synchronizeMeasurementsUseCaseProvider.get());
  }

  /**
   * Writes the field directly from another class, so DataDownloadTask must keep preferences
   * non-private and non-final within this package. The same holds for every setter below, each of
   * which touches exactly one field.
   */
  public static void injectPreferences(DataDownloadTask instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * There is no null check, so passing null clears the field. Every setter below behaves the same
   * way.
   */
  public static void injectEncryptionKeyPreferences(DataDownloadTask instance,
      EncryptionKeyPreferences encryptionKeyPreferences) {
    instance.encryptionKeyPreferences = encryptionKeyPreferences;
  }

  public static void injectGetLastMeasurementFrequencyUseCase(DataDownloadTask instance,
      GetLastMeasurementFrequencyUseCase getLastMeasurementFrequencyUseCase) {
    instance.getLastMeasurementFrequencyUseCase = getLastMeasurementFrequencyUseCase;
  }

  public static void injectSaveMeasurementFrequencyUseCase(DataDownloadTask instance,
      SaveMeasurementFrequencyUseCase saveMeasurementFrequencyUseCase) {
    instance.saveMeasurementFrequencyUseCase = saveMeasurementFrequencyUseCase;
  }

  public static void injectGetFirstPeriodicMeasurementUseCase(DataDownloadTask instance,
      GetFirstPeriodicMeasurementUseCase getFirstPeriodicMeasurementUseCase) {
    instance.getFirstPeriodicMeasurementUseCase = getFirstPeriodicMeasurementUseCase;
  }

  public static void injectGetPeriodicMeasurementsForSensorUseCase(DataDownloadTask instance,
      GetPeriodicMeasurementsForSensorUseCase getPeriodicMeasurementsForSensorUseCase) {
    instance.getPeriodicMeasurementsForSensorUseCase = getPeriodicMeasurementsForSensorUseCase;
  }

  public static void injectGetAllSensorsUseCase(DataDownloadTask instance,
      GetAllSensorsUseCase getAllSensorsUseCase) {
    instance.getAllSensorsUseCase = getAllSensorsUseCase;
  }

  public static void injectGetSensorByIdUseCase(DataDownloadTask instance,
      GetSensorByIdUseCase getSensorByIdUseCase) {
    instance.getSensorByIdUseCase = getSensorByIdUseCase;
  }

  /**
   * This is the last of the nine setters, and the factory also calls it last. On either path, this
   * field is therefore assigned only after all the others.
   */
  public static void injectSynchronizeMeasurementsUseCase(DataDownloadTask instance,
      SynchronizeMeasurementsUseCase synchronizeMeasurementsUseCase) {
    instance.synchronizeMeasurementsUseCase = synchronizeMeasurementsUseCase;
  }
}
