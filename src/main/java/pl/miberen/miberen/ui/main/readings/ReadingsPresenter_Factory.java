/*
 * Builds ReadingsPresenter objects in two stages. The SharedPreferences and Flow values go to its
 * constructor, and the seven other dependencies, two observables and five sensor and threshold use
 * cases, are then written into its fields through the static setters of
 * ReadingsPresenter_MembersInjector. Each get() call constructs a new presenter, and whether the
 * dependencies are shared depends on the Providers. The factory itself comes from create(), which
 * forwards all nine providers to the constructor in the same order.
 */
package pl.miberen.miberen.ui.main.readings;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import flow.Flow;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.sensor.DeleteSensorUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetSensorsToDisplayUseCase;
import pl.miberen.miberen.domain.usecase.sensor.UpdateSensorUseCase;
import pl.miberen.miberen.domain.usecase.threshold.GetThresholdsForMeasurementsUseCase;
import pl.miberen.miberen.observable.BluetoothServiceObservable;
import pl.miberen.miberen.observable.BoundSensorResultObservable;

public final class ReadingsPresenter_Factory implements Factory<ReadingsPresenter> {
    /**
     * Nine providers in constructor-argument order. The first two feed the ReadingsPresenter
     * constructor and the other seven feed field setters. None is checked, so a null provider
     * fails only when get() reaches it.
     */
    private final Provider<SharedPreferences> preferencesProvider;     private final Provider<Flow> flowInstanceProvider;     private final Provider<BluetoothServiceObservable> serviceObservableProvider;     private final Provider<BoundSensorResultObservable> sensorResultObservableProvider;     private final Provider<GetThresholdsForMeasurementsUseCase> getThresholdsForMeasurementsUseCaseProvider;     private final Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider;     private final Provider<UpdateSensorUseCase> updateSensorUseCaseProvider;     private final Provider<DeleteSensorUseCase> deleteSensorUseCaseProvider;     private final Provider<GetSensorsToDisplayUseCase> getSensorsToDisplayUseCaseProvider;
    public ReadingsPresenter_Factory(Provider<SharedPreferences> preferencesProvider,
                                     Provider<Flow> flowInstanceProvider,
                                     Provider<BluetoothServiceObservable> serviceObservableProvider,
                                     Provider<BoundSensorResultObservable> sensorResultObservableProvider,
                                     Provider<GetThresholdsForMeasurementsUseCase> getThresholdsForMeasurementsUseCaseProvider,
                                     Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider,
                                     Provider<UpdateSensorUseCase> updateSensorUseCaseProvider,
                                     Provider<DeleteSensorUseCase> deleteSensorUseCaseProvider,
                                     Provider<GetSensorsToDisplayUseCase> getSensorsToDisplayUseCaseProvider) {
        this.preferencesProvider = preferencesProvider;
        this.flowInstanceProvider = flowInstanceProvider;
        this.serviceObservableProvider = serviceObservableProvider;
        this.sensorResultObservableProvider = sensorResultObservableProvider;
        this.getThresholdsForMeasurementsUseCaseProvider = getThresholdsForMeasurementsUseCaseProvider;
        this.getAllSensorsUseCaseProvider = getAllSensorsUseCaseProvider;
        this.updateSensorUseCaseProvider = updateSensorUseCaseProvider;
        this.deleteSensorUseCaseProvider = deleteSensorUseCaseProvider;
        this.getSensorsToDisplayUseCaseProvider = getSensorsToDisplayUseCaseProvider;
    }

    @Override
    public ReadingsPresenter get() {
        // Preferences and Flow are fetched first because the constructor needs them. The
        // constructor can use those two, but it still sees every field-injected dependency as
        // null.
        ReadingsPresenter instance = newInstance(preferencesProvider.get(), flowInstanceProvider.get());
        // Field values are fetched and set one at a time in this order. If a Provider throws
        // midway, the presenter built so far is never returned.
        ReadingsPresenter_MembersInjector.injectServiceObservable(instance, serviceObservableProvider.get());
          ReadingsPresenter_MembersInjector.injectSensorResultObservable(instance, sensorResultObservableProvider.get());
          ReadingsPresenter_MembersInjector.injectGetThresholdsForMeasurementsUseCase(instance, getThresholdsForMeasurementsUseCaseProvider.get());
          ReadingsPresenter_MembersInjector.injectGetAllSensorsUseCase(instance, getAllSensorsUseCaseProvider.get());
          ReadingsPresenter_MembersInjector.injectUpdateSensorUseCase(instance, updateSensorUseCaseProvider.get());
          ReadingsPresenter_MembersInjector.injectDeleteSensorUseCase(instance, deleteSensorUseCaseProvider.get());
          // This is the last assignment, so get() hands back the presenter only after all seven
          // fields are filled.
          ReadingsPresenter_MembersInjector.injectGetSensorsToDisplayUseCase(instance, getSensorsToDisplayUseCaseProvider.get());
        return instance;
    }

    /**
     * Static way to build the factory; it only forwards the nine providers to the constructor and
     * fetches nothing from them.
     */
    public static ReadingsPresenter_Factory create(Provider<SharedPreferences> preferencesProvider,
                                                   Provider<Flow> flowInstanceProvider,
                                                   Provider<BluetoothServiceObservable> serviceObservableProvider,
                                                   Provider<BoundSensorResultObservable> sensorResultObservableProvider,
                                                   Provider<GetThresholdsForMeasurementsUseCase> getThresholdsForMeasurementsUseCaseProvider,
                                                   Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider,
                                                   Provider<UpdateSensorUseCase> updateSensorUseCaseProvider,
                                                   Provider<DeleteSensorUseCase> deleteSensorUseCaseProvider,
                                                   Provider<GetSensorsToDisplayUseCase> getSensorsToDisplayUseCaseProvider) {
        return new ReadingsPresenter_Factory(preferencesProvider, flowInstanceProvider, serviceObservableProvider, sensorResultObservableProvider, getThresholdsForMeasurementsUseCaseProvider, getAllSensorsUseCaseProvider, updateSensorUseCaseProvider, deleteSensorUseCaseProvider, getSensorsToDisplayUseCaseProvider);
    }

    /**
     * Makes a presenter from the given preferences and Flow without using any Provider; the result
     * has none of its seven injected fields set.
     */
    public static ReadingsPresenter newInstance(SharedPreferences preferences, Flow flow) {
        return new ReadingsPresenter(preferences, flow);
    }
}
