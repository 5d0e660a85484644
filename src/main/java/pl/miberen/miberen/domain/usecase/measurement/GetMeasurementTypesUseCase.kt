/*
 * Builds a slot-to-measurement-type map for a sensor from its latest non-restored measurements,
 * using the same repository query as GetLastNonRestoredMeasurementsForSensorUseCase.
 */
package pl.miberen.miberen.domain.usecase.measurement

import javax.inject.Inject
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.repository.MeasurementRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetMeasurementTypesUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val measurementRepository: MeasurementRepository,
) : UseCaseWithParameter<Long, Map<Int, Measurement.Type>>(dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {

    override suspend fun run(sensorId: Long): Map<Int, Measurement.Type> {
        // associate keeps the last pair for a repeated key, so if two measurements share slot 1,
        // the type of the later one in the list wins; an empty list gives an empty map.
        return measurementRepository.getLastNonRestoredMeasurementsForSensor(sensorId).associate { it.slot to it.measurementType }
    }
}
