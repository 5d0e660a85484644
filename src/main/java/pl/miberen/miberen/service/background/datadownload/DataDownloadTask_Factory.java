/*
 * Builds fully wired DataDownloadTask objects for the Dagger object graph. The class holds nine
 * providers, one per dependency. Each get() call creates a bare task through newInstance and then
 * passes the task, field by field, to the static setters of DataDownloadTask_MembersInjector, so
 * both classes write the same fields in the same way. Providers are stored at construction and are
 * only queried inside get(), so no dependency is resolved until a task is requested.
 */
package pl.miberen.miberen.service.background.datadownload;

import android.content.SharedPreferences;

import dagger.internal.Factory;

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
 * Implementing Dagger's Factory makes get() the single entry point through which the graph obtains
 * a task. The only state is the final provider references, and every call returns a distinct
 * object.
 */
public final class DataDownloadTask_Factory implements Factory<DataDownloadTask> {
  /**
   * Each provider field pairs with exactly one inject call in get(). Adding a dependency to the
   * task means adding a field, a constructor parameter, a create parameter and an inject line, all
   * in matching positions.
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
   * Only stores the references and neither checks nor calls them. A null provider therefore fails
   * later, with a NullPointerException inside get(), rather than here.
   */
  public DataDownloadTask_Factory(Provider<SharedPreferences> preferencesProvider,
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

  @Override
  public DataDownloadTask get() {
    // A fresh object each time, and every injected field stays unset until the lines below run. No
    // field is read between these steps, so the order of the inject calls carries no dependency.
    DataDownloadTask instance = newInstance();
    // Each provider is queried on every get(), so whether two tasks share a preferences object or
    // a use case depends on how that provider is bound. A null returned by a provider is stored as
    // is.
    DataDownloadTask_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    DataDownloadTask_MembersInjector.injectEncryptionKeyPreferences(instance, encryptionKeyPreferencesProvider.get());
    DataDownloadTask_MembersInjector.injectGetLastMeasurementFrequencyUseCase(instance, getLastMeasurementFrequencyUseCaseProvider.get());
    DataDownloadTask_MembersInjector.injectSaveMeasurementFrequencyUseCase(instance, saveMeasurementFrequencyUseCaseProvider.get());
    DataDownloadTask_MembersInjector.injectGetFirstPeriodicMeasurementUseCase(instance, getFirstPeriodicMeasurementUseCaseProvider.get());
    DataDownloadTask_MembersInjector.injectGetPeriodicMeasurementsForSensorUseCase(instance, getPeriodicMeasurementsForSensorUseCaseProvider.get());
    DataDownloadTask_MembersInjector.injectGetAllSensorsUseCase(instance, getAllSensorsUseCaseProvider.get());
    DataDownloadTask_MembersInjector.injectGetSensorByIdUseCase(instance, getSensorByIdUseCaseProvider.get());
    DataDownloadTask_MembersInjector.injectSynchronizeMeasurementsUseCase(instance, synchronizeMeasurementsUseCaseProvider.get());
    // If any provider throws, the exception propagates and the half-filled instance is dropped
    // rather than returned.
    return instance;
  }

  /**
   * A static alternative to the constructor with the same nine parameters in the same order. Every
   * parameter has a distinct type, so a mismatched order fails to compile.
   */
  public static DataDownloadTask_Factory create(Provider<SharedPreferences> preferencesProvider,
      Provider<EncryptionKeyPreferences> encryptionKeyPreferencesProvider,
      Provider<GetLastMeasurementFrequencyUseCase> getLastMeasurementFrequencyUseCaseProvider,
      Provider<SaveMeasurementFrequencyUseCase> saveMeasurementFrequencyUseCaseProvider,
      Provider<GetFirstPeriodicMeasurementUseCase> getFirstPeriodicMeasurementUseCaseProvider,
      Provider<GetPeriodicMeasurementsForSensorUseCase> getPeriodicMeasurementsForSensorUseCaseProvider,
      Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider,
      Provider<GetSensorByIdUseCase> getSensorByIdUseCaseProvider,
      Provider<SynchronizeMeasurementsUseCase> synchronizeMeasurementsUseCaseProvider) {
    return new DataDownloadTask_Factory(preferencesProvider, encryptionKeyPreferencesProvider, getLastMeasurementFrequencyUseCaseProvider, saveMeasurementFrequencyUseCaseProvider, getFirstPeriodicMeasurementUseCaseProvider, getPeriodicMeasurementsForSensorUseCaseProvider, getAllSensorsUseCaseProvider, getSensorByIdUseCaseProvider, synchronizeMeasurementsUseCaseProvider);
  }

  /**
   * Returns a task with none of its dependencies set. A caller using this directly must run the
   * injector or its static setters before relying on those fields.
   */
  public static DataDownloadTask newInstance() {
    return new DataDownloadTask();
  }
}
