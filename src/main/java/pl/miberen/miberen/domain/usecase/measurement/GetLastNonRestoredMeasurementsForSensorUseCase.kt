/*
 * Returns the latest non-restored measurements of one sensor, taking only the sensor id and
 * leaving all selection to the repository.
 */
package pl.miberen.miberen.domain.usecase.measurement

import javax.inject.Inject
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.repository.MeasurementRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetLastNonRestoredMeasurementsForSensorUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val measurementRepository: MeasurementRepository,
) : UseCaseWithParameter<Long, List<Measurement>>(dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {

    /**
     * The list is returned exactly as the repository builds it, with no filtering, sorting or
     * emptiness check here, so an unknown sensor yields whatever the repository gives back.
     */
    override suspend fun run(sensorId: Long) = measurementRepository.getLastNonRestoredMeasurementsForSensor(sensorId)
}
