/*
 * Converts sensors field by field between the domain Sensor and the stored SensorModel. Dates
 * become unix-millisecond Longs and back, and enums are stored by their name.
 */
package pl.miberen.miberen.data.repository.sensor

import com.soywiz.klock.DateTime
import pl.miberen.miberen.domain.fromUnixOrNull
import pl.miberen.miberen.domain.model.Sensor

object SensorMapper {

    fun map(model: Sensor): SensorModel = SensorModel(
        id = model.id,
        serial = model.serial,
        name = model.name,
        isBatteryOk = model.isBatteryOk,
        counter = model.counter,
        lastSeenAt = model.lastSeenAt.unixMillisLong,
        signal = model.signal,
        encryptionStatus = model.encryptionStatus.name,
        isConnectable = model.isConnectable,
        synchronizationDate = model.synchronizationDate?.unixMillisLong,
        calibrationDate = model.calibrationDate?.unixMillisLong,
        calibrationReminderDate = model.calibrationReminderDate?.unixMillisLong,
        period = model.period,
        feature = model.feature?.name
    )

    /**
     * A null or unknown stored name yields null rather than an error, unlike encryptionStatus
     * below.
     */
    private fun toFeature(feature: String?): Sensor.Feature? =
        if (feature == null) null
        else Sensor.Feature.values().find { it.name == feature }

    fun map(model: SensorModel): Sensor = Sensor(
        id = model.id,
        serial = model.serial,
        name = model.name,
        isBatteryOk = model.isBatteryOk,
        counter = model.counter,
        lastSeenAt = DateTime(model.lastSeenAt),
        signal = model.signal,
        encryptionStatus = Sensor.EncryptionStatus.valueOf(model.encryptionStatus),
        isConnectable = model.isConnectable,
        synchronizationDate = DateTime.fromUnixOrNull(model.synchronizationDate),
        calibrationDate = DateTime.fromUnixOrNull(model.calibrationDate),
        calibrationReminderDate = DateTime.fromUnixOrNull(model.calibrationReminderDate),
        period = model.period,
        feature = toFeature(model.feature)
    )
}
