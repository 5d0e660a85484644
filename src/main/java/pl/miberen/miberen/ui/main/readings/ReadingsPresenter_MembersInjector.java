/*
 * Fills the seven field-injected dependencies of an existing ReadingsPresenter: a
 * BluetoothServiceObservable, a BoundSensorResultObservable, one threshold use case and four
 * sensor use cases. injectMembers fetches each value from its Provider and passes it to a matching
 * static setter. ReadingsPresenter_Factory calls the same setters after constructing the
 * presenter, so both paths share one assignment routine per field. SharedPreferences and Flow do
 * not appear here because the presenter takes them through its constructor.
 */
package pl.miberen.miberen.ui.main.readings;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.sensor.DeleteSensorUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetSensorsToDisplayUseCase;
import pl.miberen.miberen.domain.usecase.sensor.UpdateSensorUseCase;
import pl.miberen.miberen.domain.usecase.threshold.GetThresholdsForMeasurementsUseCase;
import pl.miberen.miberen.observable.BluetoothServiceObservable;
import pl.miberen.miberen.observable.BoundSensorResultObservable;

public final class ReadingsPresenter_MembersInjector implements MembersInjector<ReadingsPresenter> {
    /**
     * Seven providers, one per injected field, stored in the order injectMembers uses them;
     * nothing is fetched from them until injectMembers runs.
     */
    private final Provider<BluetoothServiceObservable> serviceObservableProvider;     private final Provider<BoundSensorResultObservable> sensorResultObservableProvider;     private final Provider<GetThresholdsForMeasurementsUseCase> getThresholdsForMeasurementsUseCaseProvider;     private final Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider;     private final Provider<UpdateSensorUseCase> updateSensorUseCaseProvider;     private final Provider<DeleteSensorUseCase> deleteSensorUseCaseProvider;     private final Provider<GetSensorsToDisplayUseCase> getSensorsToDisplayUseCaseProvider;
    public ReadingsPresenter_MembersInjector(Provider<BluetoothServiceObservable> serviceObservableProvider,
                                             Provider<BoundSensorResultObservable> sensorResultObservableProvider,
                                             Provider<GetThresholdsForMeasurementsUseCase> getThresholdsForMeasurementsUseCaseProvider,
                                             Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider,
                                             Provider<UpdateSensorUseCase> updateSensorUseCaseProvider,
                                             Provider<DeleteSensorUseCase> deleteSensorUseCaseProvider,
                                             Provider<GetSensorsToDisplayUseCase> getSensorsToDisplayUseCaseProvider) {
        this.serviceObservableProvider = serviceObservableProvider;
        this.sensorResultObservableProvider = sensorResultObservableProvider;
        this.getThresholdsForMeasurementsUseCaseProvider = getThresholdsForMeasurementsUseCaseProvider;
        this.getAllSensorsUseCaseProvider = getAllSensorsUseCaseProvider;
        this.updateSensorUseCaseProvider = updateSensorUseCaseProvider;
        this.deleteSensorUseCaseProvider = deleteSensorUseCaseProvider;
        this.getSensorsToDisplayUseCaseProvider = getSensorsToDisplayUseCaseProvider;
    }

    /**
     * Returns the injector as the MembersInjector interface. The providers are passed on to the
     * constructor in the same declared order.
     */
    public static MembersInjector<ReadingsPresenter> create(
            Provider<BluetoothServiceObservable> serviceObservableProvider,
            Provider<BoundSensorResultObservable> sensorResultObservableProvider,
            Provider<GetThresholdsForMeasurementsUseCase> getThresholdsForMeasurementsUseCaseProvider,
            Provider<GetAllSensorsUseCase> getAllSensorsUseCaseProvider,
            Provider<UpdateSensorUseCase> updateSensorUseCaseProvider,
            Provider<DeleteSensorUseCase> deleteSensorUseCaseProvider,
            Provider<GetSensorsToDisplayUseCase> getSensorsToDisplayUseCaseProvider) {
        return new ReadingsPresenter_MembersInjector(serviceObservableProvider, sensorResultObservableProvider, getThresholdsForMeasurementsUseCaseProvider, getAllSensorsUseCaseProvider, updateSensorUseCaseProvider, deleteSensorUseCaseProvider, getSensorsToDisplayUseCaseProvider);
    }

    @Override
    public void injectMembers(ReadingsPresenter instance) {
        // Same order as ReadingsPresenter_Factory.get(). An exception from one Provider leaves the
        // earlier fields assigned and the rest as they were.
        injectServiceObservable(instance, serviceObservableProvider.get());
        injectSensorResultObservable(instance, sensorResultObservableProvider.get());
        injectGetThresholdsForMeasurementsUseCase(instance, getThresholdsForMeasurementsUseCaseProvider.get());
        injectGetAllSensorsUseCase(instance, getAllSensorsUseCaseProvider.get());
        injectUpdateSensorUseCase(instance, updateSensorUseCaseProvider.get());
        injectDeleteSensorUseCase(instance, deleteSensorUseCaseProvider.get());
        injectGetSensorsToDisplayUseCase(instance, getSensorsToDisplayUseCaseProvider.get());
    }

    /**
     * Each static setter is a single direct assignment to a non-private field of
     * ReadingsPresenter, so this class must stay in the presenter's package. A null value is
     * stored without any check.
     */
    public static void injectServiceObservable(ReadingsPresenter instance,
                                               BluetoothServiceObservable serviceObservable) {
        instance.serviceObservable = serviceObservable;
    }

    public static void injectSensorResultObservable(ReadingsPresenter instance,
                                                    BoundSensorResultObservable sensorResultObservable) {
        instance.sensorResultObservable = sensorResultObservable;
    }

    public static void injectGetThresholdsForMeasurementsUseCase(ReadingsPresenter instance,
                                                                 GetThresholdsForMeasurementsUseCase getThresholdsForMeasurementsUseCase) {
        instance.getThresholdsForMeasurementsUseCase = getThresholdsForMeasurementsUseCase;
    }

    public static void injectGetAllSensorsUseCase(ReadingsPresenter instance,
                                                  GetAllSensorsUseCase getAllSensorsUseCase) {
        instance.getAllSensorsUseCase = getAllSensorsUseCase;
    }

    public static void injectUpdateSensorUseCase(ReadingsPresenter instance,
                                                 UpdateSensorUseCase updateSensorUseCase) {
        instance.updateSensorUseCase = updateSensorUseCase;
    }

    public static void injectDeleteSensorUseCase(ReadingsPresenter instance,
                                                 DeleteSensorUseCase deleteSensorUseCase) {
        instance.deleteSensorUseCase = deleteSensorUseCase;
    }

    public static void injectGetSensorsToDisplayUseCase(ReadingsPresenter instance,
                                                        GetSensorsToDisplayUseCase getSensorsToDisplayUseCase) {
        // Last setter in the sequence; until it runs, the presenter's getSensorsToDisplayUseCase
        // field is null.
        instance.getSensorsToDisplayUseCase = getSensorsToDisplayUseCase;
    }
}
