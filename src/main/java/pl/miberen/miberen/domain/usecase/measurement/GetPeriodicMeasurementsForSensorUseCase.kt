/*
 * Fetches the measurements of one sensor from a given point on by passing both Params fields
 * straight to the repository. The base class receives the dispatcher from the database provider
 * first and the one from the main provider second.
 */
package pl.miberen.miberen.domain.usecase.measurement

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.repository.MeasurementRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetPeriodicMeasurementsForSensorUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val measurementRepository: MeasurementRepository
) : UseCaseWithParameter<GetPeriodicMeasurementsForSensorUseCase.Params, List<Measurement>>(
    dbDispatcherProvider.provide(),
    mainDispatcherProvider.provide()
) {

    override suspend fun run(parameter: Params): List<Measurement> {
        return measurementRepository.getPeriodicMeasurementsForSensor(parameter.sensorId, parameter.since)
    }

    /**
     * Neither field is checked here, so any Long values reach the repository unchanged.
     */
    data class Params(val sensorId: Long, val since: Long)
}
