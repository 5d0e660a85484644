/*
 * Converts between the domain Threshold and the DBFlow ThresholdModel field by field.
 * alarmDelayMinutes is renamed to alertDelay, and the measurement type is stored as its enum
 * constant name.
 */
package pl.miberen.miberen.data.repository.threshold

import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Threshold

object ThresholdMapper {
    fun map(model: ThresholdModel): Threshold = Threshold(
        id = model.id,
        sensorId = model.sensorId,
        high = model.high,
        low = model.low,
        measurementType = Measurement.Type.valueOf(model.measurementType),
        slot = model.slot,
        alarmDelayMinutes = model.alertDelay,
        isCurrent = model.isCurrent
    )

    fun map(model: Threshold): ThresholdModel = ThresholdModel(
        id = model.id,
        sensorId = model.sensorId,
        high = model.high,
        low = model.low,
        measurementType = model.measurementType.name,
        slot = model.slot,
        alertDelay = model.alarmDelayMinutes,
        isCurrent = model.isCurrent
    )
}
