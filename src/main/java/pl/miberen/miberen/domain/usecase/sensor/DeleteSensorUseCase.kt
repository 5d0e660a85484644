/*
 * Deletes a sensor and all of its thresholds, measurements and alerts together inside one
 * repository transaction. The dispatchers from both providers go to the completable base use case,
 * which takes the sensor as its parameter.
 */
package pl.miberen.miberen.domain.usecase.sensor

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.repository.AlertRepository
import pl.miberen.miberen.domain.repository.MeasurementRepository
import pl.miberen.miberen.domain.repository.RepositoryTransaction
import pl.miberen.miberen.domain.repository.SensorRepository
import pl.miberen.miberen.domain.repository.ThresholdRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.CompletableUseCaseWithParameter

class DeleteSensorUseCase @Inject constructor(
        dbDispatcherProvider: DbDispatcherProvider,
        mainDispatcherProvider: MainDispatcherProvider,
        private val sensorRepository: SensorRepository,
        private val measurementRepository: MeasurementRepository,
        private val thresholdRepository: ThresholdRepository,
        private val alertRepository: AlertRepository,
        private val repositoryTransaction: RepositoryTransaction
) : CompletableUseCaseWithParameter<Sensor>(dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {

    override suspend fun run(sensor: Sensor) {
        try {
            // The transaction opens before the first delete so that all four deletes belong to it.
            repositoryTransaction.begin()
            // Records that point at the sensor id are removed before the sensor itself.
            thresholdRepository.deleteAllForSensor(sensor.id)
            measurementRepository.deleteAllForSensor(sensor.id)
            alertRepository.deleteAllForSensor(sensor.id)
            sensorRepository.delete(sensor)
            // This line is reached only if every delete returned without throwing, so a failed
            // delete leaves the transaction unmarked.
            repositoryTransaction.setSuccessful()
        } finally {
            // The transaction is ended in finally, so it is closed on both the success path and
            // the exception path.
            repositoryTransaction.end()
        }
    }
}
