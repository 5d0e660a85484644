/*
 * Builds the data for the sensor list screen from three repositories. It loads every sensor, then
 * loads that sensor's last non-restored measurements, then resolves each measurement's threshold
 * one id at a time. The number of repository calls therefore grows with both sensors and
 * measurements: two sensors with three and zero measurements cost 1 + 2 + 3 = 6 calls.
 */
package pl.miberen.miberen.domain.usecase.sensor

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.domain.repository.MeasurementRepository
import pl.miberen.miberen.domain.repository.SensorRepository
import pl.miberen.miberen.domain.repository.ThresholdRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCase

/**
 * Returns all sensors, each paired with its last non-restored measurements and their thresholds
 */
class GetSensorsToDisplayUseCase @Inject constructor(
        dbDispatcherProvider: DbDispatcherProvider,
        mainDispatcherProvider: MainDispatcherProvider,
        private val sensorRepository: SensorRepository,
        private val thresholdRepository: ThresholdRepository,
        private val measurementRepository: MeasurementRepository
) : UseCase<List<GetSensorsToDisplayUseCase.SensorToDisplay>>(dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {

    /**
     * A measurement with a null thresholdId fails checkNotNull, and an id with no stored threshold
     * fails error(); either case throws IllegalStateException and aborts the whole list. A sensor
     * with no measurements still appears, with an empty list.
     */
    override suspend fun run(): List<SensorToDisplay> {
        return sensorRepository.getAll()
                .map { sensor ->
                    SensorToDisplay(
                            sensor,
                            measurementRepository.getLastNonRestoredMeasurementsForSensor(sensor.id).map { measurement ->
                                measurement to (thresholdRepository.getById(
                                        checkNotNull(measurement.thresholdId))
                                        ?: error("Threshold for id ${measurement.thresholdId} not found"))
                            }
                    )
                }
    }

    /**
     * Each pair keeps a measurement next to its resolved threshold, in the order the measurement
     * repository returned them.
     */
    data class SensorToDisplay(
            val sensor: Sensor,
            val measurementsWithThresholds: List<Pair<Measurement, Threshold>>
    )
}
