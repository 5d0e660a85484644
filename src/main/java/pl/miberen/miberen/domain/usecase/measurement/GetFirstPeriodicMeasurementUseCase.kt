/*
 * Fetches the first periodic measurement recorded for one sensor by forwarding the sensor id
 * straight to the measurement repository, with the two provided dispatchers handed to the base
 * class.
 */
package pl.miberen.miberen.domain.usecase.measurement

import javax.inject.Inject
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.repository.MeasurementRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetFirstPeriodicMeasurementUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val measurementRepository: MeasurementRepository,
) : UseCaseWithParameter<Long, Measurement?>(dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {

    /**
     * The result type is nullable, so a sensor with no such measurement can produce null; this
     * class adds no default or check of its own.
     */
    override suspend fun run(sensorId: Long) = measurementRepository.getFirstPeriodicMeasurementForSensor(sensorId)
}
