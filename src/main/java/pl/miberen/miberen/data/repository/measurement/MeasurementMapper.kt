/*
 * Converts between the domain Measurement and the database row MeasurementModel, so the repository
 * never handles column formats itself. Dates go to Unix milliseconds and back, and enums are
 * stored by name. Reading a row back therefore needs each stored type, status and accuracy string
 * to match an enum constant exactly, because valueOf throws otherwise.
 */
package pl.miberen.miberen.data.repository.measurement

import com.soywiz.klock.DateTime
import pl.miberen.miberen.domain.model.Measurement

object MeasurementMapper {

    fun map(from: MeasurementModel): Measurement =
        Measurement(
            id = from.id,
            sensorId = from.sensorId,
            thresholdId = from.thresholdId,
            date = DateTime.fromUnix(from.date),
            signal = from.signal,
            measurementType = Measurement.Type.valueOf(from.measurementType),
            value = from.value,
            status = Measurement.Status.valueOf(from.status),
            accuracy = Measurement.Accuracy.valueOf(from.accuracy),
            isValid = from.isValid,
            slot = from.slot
        )

    fun map(from: Measurement): MeasurementModel = MeasurementModel(
        id = from.id,
        sensorId = from.sensorId,
        thresholdId = from.thresholdId,
        date = from.date.unixMillisLong,
        signal = from.signal,
        measurementType = from.measurementType.name,
        value = from.value,
        status = from.status.name,
        accuracy = from.accuracy.name,
        isValid = from.isValid,
        slot = from.slot
    )
}
