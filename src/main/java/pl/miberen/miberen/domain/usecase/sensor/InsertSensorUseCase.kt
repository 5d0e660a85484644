/*
 * Inserts a sensor and its measurements inside one repository transaction, and gives each
 * measurement a new threshold with default bounds for its type. The run method opens the
 * transaction and inserts the sensor first, because its generated id is needed by everything after
 * it. Each measurement then gets a threshold, is linked to the sensor and that threshold, and is
 * inserted itself. The transaction is marked successful only after every insert has returned, and
 * it is always ended, even when an insert throws.
 */
package pl.miberen.miberen.domain.usecase.sensor

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.domain.repository.MeasurementRepository
import pl.miberen.miberen.domain.repository.RepositoryTransaction
import pl.miberen.miberen.domain.repository.SensorRepository
import pl.miberen.miberen.domain.repository.ThresholdRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class InsertSensorUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val thresholdRepository: ThresholdRepository,
    private val sensorRepository: SensorRepository,
    private val measurementRepository: MeasurementRepository,
    private val repositoryTransaction: RepositoryTransaction
) : UseCaseWithParameter<InsertSensorUseCase.Params,
    InsertSensorUseCase.Result>(
    dbDispatcherProvider.provide(),
    mainDispatcherProvider.provide()
) {
    override suspend fun run(parameter: Params): Result {
        val (sensor, measurements) = parameter

        try {
            repositoryTransaction.begin()
            val insertedSensor = sensorRepository.insert(sensor)
            // The mapped list holds what measurementRepository.insert returns, and the caller's
            // Measurement objects are changed in place by apply.
            val insertedMeasurements = measurements.map {
                // The defaults come from the two extensions below: a TEMPERATURE slot gets low
                // -10.0 and high 30.0, no alarm delay, and is flagged current.
                val threshold = Threshold(
                    0,
                    insertedSensor.id,
                    high = it.measurementType.thresholdMaxValue(),
                    low = it.measurementType.thresholdMinValue(),
                    measurementType = it.measurementType,
                    slot = it.slot,
                    alarmDelayMinutes = 0,
                    isCurrent = true
                )
                // The id returned by the repository is used for the link, not the 0 passed in the
                // constructor.
                val insertedThreshold = thresholdRepository.insert(threshold)

                it.apply {
                    sensorId = insertedSensor.id
                    thresholdId = insertedThreshold.id
                }.run(measurementRepository::insert)
            }
            // If any insert throws, this line is skipped, so the transaction ends without being
            // marked successful.
            repositoryTransaction.setSuccessful()
            return Result(insertedSensor, insertedMeasurements)
        } finally {
            repositoryTransaction.end()
        }
    }

    // Default upper bound of the threshold created for a new measurement slot
    private fun Measurement.Type.thresholdMaxValue(): Double {
        // The when has no else branch, so adding a Measurement.Type stops compilation until both
        // bound tables handle it.
        return when (this) {
            Measurement.Type.ALARM -> 1.0
            Measurement.Type.LEAKAGE -> 1.0
            Measurement.Type.TEMPERATURE -> 30.0
            Measurement.Type.HUMIDITY -> 80.0
            Measurement.Type.PRESSURE -> 1150.0
            Measurement.Type.DIFFERENTIAL_PRESSURE -> 500.0
            Measurement.Type.INTERNAL_AIR_QUALITY -> 250.0
        }
    }

    // Default lower bound of the threshold created for a new measurement slot
    private fun Measurement.Type.thresholdMinValue(): Double {
        return when (this) {
            Measurement.Type.ALARM -> 0.0
            Measurement.Type.LEAKAGE -> 0.0
            Measurement.Type.TEMPERATURE -> -10.0
            Measurement.Type.HUMIDITY -> 20.0
            Measurement.Type.PRESSURE -> 900.0
            Measurement.Type.DIFFERENTIAL_PRESSURE -> -500.0
            Measurement.Type.INTERNAL_AIR_QUALITY -> 0.0
        }
    }

    data class Params(
        val sensor: Sensor,
        val measurements: List<Measurement>
    )

    data class Result(
        val sensor: Sensor,
        val measurements: List<Measurement>
    )
}
