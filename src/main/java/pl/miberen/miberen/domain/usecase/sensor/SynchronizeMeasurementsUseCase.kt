/*
 * Fills gaps in a sensor's stored history and records when the sensor was last synchronized, all
 * in one repository transaction. Measurements are inserted only for timestamps that are not
 * already stored, then the sensor is re-read and its synchronization date is updated.
 */
package pl.miberen.miberen.domain.usecase.sensor

import com.soywiz.klock.DateTime

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.repository.MeasurementRepository
import pl.miberen.miberen.domain.repository.RepositoryTransaction
import pl.miberen.miberen.domain.repository.SensorRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.CompletableUseCaseWithParameter

import timber.log.Timber

class SynchronizeMeasurementsUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val measurementRepository: MeasurementRepository,
    private val sensorRepository: SensorRepository,
    private val repositoryTransaction: RepositoryTransaction
) : CompletableUseCaseWithParameter<SynchronizeMeasurementsUseCase.Params>(
    dbDispatcherProvider.provide(),
    mainDispatcherProvider.provide()
) {
    override suspend fun run(parameter: Params) {
        val (sensor, measurementsMap, from, to, step, timestampsStored) = parameter
        try {
            repositoryTransaction.begin()
            // The loop walks from to to inclusive: from=0, to=10, step=5 visits 0, 5 and 10. A
            // step of zero or less makes Kotlin's step throw before any insert.
            var recoveredMeasurements = 0
            // Insert only measurements whose timestamps are not stored yet
            (from..to step step).forEach { ts ->
                if (!timestampsStored.contains(ts)) {
                    // A timestamp with no entry in the map is skipped, and each inserted
                    // measurement has its sensorId overwritten.
                    measurementsMap[ts]?.forEach { measurement ->
                        measurement.sensorId = sensor.id
                        measurementRepository.insert(measurement)
                        recoveredMeasurements++
                    }
                }
            }
            // The sensor is re-read instead of using the parameter, and a missing row throws
            // IllegalStateException, so setSuccessful is skipped.
            checkNotNull(sensorRepository.getById(sensor.id)).apply {
                synchronizationDate = DateTime.now()
            }.run(sensorRepository::update)
            repositoryTransaction.setSuccessful()
            Timber.i("$recoveredMeasurements missing measurements for sensor ${sensor.serial} saved!")
        } finally {
            // The transaction is ended even on failure.
            repositoryTransaction.end()
        }
    }

    data class Params(
        val sensor: Sensor,
        val measurementsMap: Map<Long, List<Measurement>>,
        val from: Long,
        val to: Long,
        val step: Long,
        val timestampsStored: Set<Long>
    )
}
