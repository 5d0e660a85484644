/*
 * Merges a sensor reading that arrives in a callback into the stored sensor and decides which of
 * its measurements to pass on. run looks up the stored sensor by serial, copies its stored fields,
 * and tags each measurement with sensor and threshold ids. It then updates the sensor inside a
 * repository transaction. Only when the counter or encryption status has changed does it call
 * handleMeasurements, which may insert measurements, and for binary sensors the outcome is then
 * filtered through the cache.
 */
package pl.miberen.miberen.domain.usecase.callback

import com.soywiz.klock.DateTime

import javax.inject.Inject

import pl.miberen.miberen.domain.FrequencyNormalizer
import pl.miberen.miberen.domain.sortedByDateAsc
import pl.miberen.miberen.domain.toMapBySlot
import pl.miberen.miberen.domain.cache.BinarySensorMeasurementsCache
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.model.SensorWithMeasurements
import pl.miberen.miberen.domain.repository.MeasurementRepository
import pl.miberen.miberen.domain.repository.RepositoryTransaction
import pl.miberen.miberen.domain.repository.SensorRepository
import pl.miberen.miberen.domain.repository.ThresholdRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

import timber.log.Timber

class ProcessSensorCallbackUseCase @Inject constructor(
    dbSchedulerProvider: DbDispatcherProvider,
    mainSchedulerProvider: MainDispatcherProvider,
    private val sensorRepository: SensorRepository,
    private val measurementRepository: MeasurementRepository,
    private val thresholdRepository: ThresholdRepository,
    private val repositoryTransaction: RepositoryTransaction,
    private val measurementsCache: BinarySensorMeasurementsCache
) :
    UseCaseWithParameter<ProcessSensorCallbackUseCase.Params, ProcessSensorCallbackUseCase.Result>(
        dbSchedulerProvider.provide(),
        mainSchedulerProvider.provide()
    ) {

    /**
     * Throws IllegalStateException through error when the sensor has no periodic measurement, so
     * run's transaction ends before setSuccessful. If a full frequency period has not passed since
     * that measurement, nothing is inserted and the input list comes back as is. Otherwise the
     * returned list holds the results of insert.
     */
    private fun handleMeasurements(
        sensor: Sensor,
        updatedMeasurements: List<Measurement>,
        frequency: Long
    ): List<Measurement> {
        val lastPeriodicMeasurement = measurementRepository.getLastPeriodicMeasurementForSensor(sensor.id) ?:
        error("$sensor should have periodic measurements")

        if (!shouldStoreMeasurements(lastPeriodicMeasurement.date, frequency)) {
            return updatedMeasurements
        }

        return if (sensor.isBinary()) {
            storeBinaryMeasurements(updatedMeasurements, lastPeriodicMeasurement.date, frequency)
        } else {
            storeMeasurements(updatedMeasurements)
        }
    }

    /**
     * Works in ascending date order and inserts only measurements whose normalized date is
     * strictly later than that of the last periodic measurement. A measurement that falls in the
     * same normalized value as that one is dropped from the result.
     */
    private fun insertNewBinaryMeasurements(
        measurementsForSlot: List<Measurement>,
        lastMeasurementDate: DateTime,
        frequency: Long
    ): List<Measurement> =
        measurementsForSlot.sortedByDateAsc().mapNotNull { measurement ->
            if (FrequencyNormalizer.normalizeUnix(measurement.date, frequency) >
                FrequencyNormalizer.normalizeUnix(lastMeasurementDate, frequency)
            ) {
                measurementRepository.insert(measurement).also {
                    Timber.i("Measurement stored (NORMAL): $it")
                }
            } else {
                null
            }
        }

    /**
     * Lets run report "nothing to send" as null rather than as an empty list.
     */
    private fun nullIfEmpty(list: List<Measurement>): List<Measurement>? =
        if (list.isEmpty()) null else list

    private fun shouldStoreMeasurements(lastPeriodicMeasurementDate: DateTime, frequency: Long): Boolean {
        val now = FrequencyNormalizer.normalizeUnix(DateTime.now(), frequency)
        val lastMeasurementNormalized = FrequencyNormalizer.normalizeUnix(lastPeriodicMeasurementDate, frequency)

        // Example: with frequency 60000 and normalized values 180000 and 120000, the difference of
        // 60000 meets the bound, so storing goes ahead. A difference of 59999 would not.
        return now - lastMeasurementNormalized >= frequency
    }

    /**
     * Splits the measurements with toMapBySlot, runs the date check on each group separately and
     * flattens the inserted results back into one list.
     */
    private fun storeBinaryMeasurements(
        measurements: List<Measurement>,
        lastMeasurementDate: DateTime,
        frequency: Long
    ): List<Measurement> =
        measurements
            .toMapBySlot()
            .map { (_, measurementsForSlot) ->
                insertNewBinaryMeasurements(measurementsForSlot, lastMeasurementDate, frequency)
            }.flatten()

    /**
     * Inserts every measurement with no date check and returns insert's results in input order.
     */
    private fun storeMeasurements(measurements: List<Measurement>): List<Measurement> {
        return measurements.map {
            measurementRepository.insert(it).also { measurement ->
                Timber.i("Measurement stored (NORMAL): $measurement")
            }
        }
    }

    /**
     * associateBy keys the current thresholds by slot, and if two share a slot the later one wins.
     */
    private fun thresholdsForSensor(sensorId: Long) =
        thresholdRepository.currentThresholds(sensorId).associateBy {
            it.slot
        }

    /**
     * Mutates the given measurements in place and returns the same objects. A measurement whose
     * slot has no current threshold gets a null thresholdId.
     */
    private fun updateMeasurementsInfo(sensor: Sensor, measurements: List<Measurement>): List<Measurement> {
        val thresholds = thresholdsForSensor(sensor.id)
        return measurements.map {
            it.sensorId = sensor.id
            val threshold = thresholds[it.slot]
            it.thresholdId = threshold?.id
            it
        }
    }

    override suspend fun run(params: Params): Result {
        val (sensorWithMeasurements, frequency) = params
        val sensor = sensorWithMeasurements.sensor
        val measurements = sensorWithMeasurements.measurements

        val dbSensor = sensorRepository.getBySerial(sensor.serial)
        // An unknown serial ends processing with no measurements and no database writes.
        if (dbSensor == null) {
            Timber.w("Sensor not in repository: $sensor")
            return Result(sensor, null)
        }

        // The incoming sensor takes the stored id and the stored fields below, so the update
        // writes them back unchanged instead of the callback's values.
        sensor.id = dbSensor.id
        //copy values stored in the repository
        sensor.calibrationDate = dbSensor.calibrationDate
        sensor.calibrationReminderDate = dbSensor.calibrationReminderDate
        sensor.synchronizationDate = dbSensor.synchronizationDate
        sensor.name = dbSensor.name

        // Measurements are stored and sent only when the counter or the encryption status differs
        // from the stored sensor.
        val sendCallback = dbSensor.counter != sensor.counter || dbSensor.encryptionStatus != sensor.encryptionStatus
        var updatedMeasurements = updateMeasurementsInfo(sensor, measurements)

        // If anything throws before setSuccessful, end still runs in finally, so the sensor update
        // and any inserts are not marked successful.
        try {
            repositoryTransaction.begin()
            sensorRepository.update(sensor)
            Timber.i("Sensor updated $sensor")
            if (sendCallback) {
                updatedMeasurements = handleMeasurements(sensor, updatedMeasurements, frequency)
            }
            repositoryTransaction.setSuccessful()
        } finally {
            repositoryTransaction.end()
        }

        return if (sendCallback) {
            val measurementsToSend = if (sensor.isBinary()) {
                // For binary sensors, only the measurements the cache reports as not yet processed
                // are returned.
                measurementsCache.filterNotProcessed(sensor, updatedMeasurements)
            } else {
                updatedMeasurements
            }
            Result(sensor, nullIfEmpty(measurementsToSend))
        } else {
            Result(sensor, null)
        }
    }

    data class Params(
        val sensorWithMeasurements: SensorWithMeasurements,
        val frequencyMillis: Long
    )

    /**
     * measurements is null when the sensor is unknown, nothing changed, or no measurement is left
     * to send.
     */
    data class Result(val sensor: Sensor, val measurements: List<Measurement>?)
}
