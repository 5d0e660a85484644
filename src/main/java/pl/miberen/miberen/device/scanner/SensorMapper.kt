/*
 * Converts one SDK Device into a domain SensorWithMeasurements. map takes a single timestamp at
 * call time and builds the Sensor from the device fields. mapMeasurements then flattens the
 * device's measurement slots into one list, reusing that timestamp. List-valued readings expand
 * into one dated entry per data point, while scalar readings are turned into Double values.
 * Private enum helpers translate SDK types, accuracies and encryption statuses into domain enums,
 * and several SDK types fold onto one domain type.
 */
package pl.miberen.miberen.device.scanner

import com.soywiz.klock.DateTime
import com.soywiz.klock.TimeSpan
import com.soywiz.klock.seconds
import pl.miberen.miberen.domain.fromUnixOrNull
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.model.SensorWithMeasurements
import pl.miberen.sdk.api.scan.Device
import pl.miberen.sdk.api.measurement.Measurement as SDKMeasurement

class SensorMapper {

    fun map(device: Device): SensorWithMeasurements {
        val now = DateTime.now()
        // Battery and connectivity enums become booleans that are true only for OK and
        // CONNECTABLE. A missing calibration date makes calibrationDate?.time null, and that null
        // goes to fromUnixOrNull.
        val sensor = Sensor(
            0L,
            device.address,
            device.name,
            device.batteryStatus == Device.BatteryStatus.OK,
            device.counter,
            now,
            device.rssi,
            map(device.encryptionStatus),
            device.connectivityStatus == Device.ConnectivityStatus.CONNECTABLE,
            null,
            DateTime.fromUnixOrNull(device.calibrationDate?.time),
            null,
            device.period,
            toFeature(device)
        )

        // Passing the same now gives every scalar measurement the sensor's timestamp.
        val measurements = mapMeasurements(device, now)

        return SensorWithMeasurements(
            sensor,
            measurements
        )
    }

    private fun mapMeasurements(
        device: Device,
        measuredAt: DateTime
    ): List<Measurement> = buildList {
        // Each map entry pairs a slot number with one SDK measurement, and the slot is copied onto
        // every Measurement produced from it. isValid and type are read once here and shared by
        // all data points of a list.
        device.measurements.forEach { (slot, measurement) ->
            val isValid = measurement.isValid
            val type = mapType(measurement.type)
            val rawValue: Any = measurement.get()

            if (rawValue is List<*>) {
                // each following value in the list is one period older
                var date = measuredAt
                // With period 60 and three list elements, the dates are now, now-60s and now-120s;
                // the first element always gets measuredAt.
                rawValue.forEach {
                    // Every element must be an SDK measurement; any other element type makes this
                    // cast throw.
                    val dataPoint = it as SDKMeasurement<*>
                    add(
                        toMeasurement(
                            slot,
                            type,
                            mapValue(dataPoint.get()),
                            date,
                            device.rssi,
                            mapAccuracy(dataPoint.accuracy),
                            isValid
                        )
                    )
                    // The period is read as a number of seconds through the klock seconds
                    // extension.
                    date -= device.period.seconds
                }
            } else {
                // A scalar pressure must arrive as an Int, otherwise the cast throws; a raw value
                // of 101325 becomes 1013.25.
                val value = if (type == Measurement.Type.PRESSURE) {
                    ((rawValue as Int).toDouble()).div(100)
                } else {
                    rawValue
                }
                add(
                    toMeasurement(
                        slot,
                        type,
                        mapValue(value),
                        measuredAt,
                        device.rssi,
                        mapAccuracy(measurement.accuracy),
                        isValid
                    )
                )
            }
        }
    }

    /**
     * Boolean becomes 1.0 or 0.0 and Int is widened. Any other value is cast to Double, so null or
     * another type such as Long throws here.
     */
    private fun mapValue(value: Any?) = when (value) {
        is Boolean -> if (value) 1.0 else 0.0
        is Int -> value.toDouble()
        else -> value as Double
    }

    /**
     * Only date, rssi, type, value, accuracy, validity and slot vary; the leading 0L, 0L, null and
     * the NORMAL status are fixed for every measurement built here.
     */
    private fun toMeasurement(
        slot: Int,
        mappedType: Measurement.Type,
        mappedValue: Double,
        date: DateTime,
        rssi: Int,
        mappedAccuracy: Measurement.Accuracy,
        isValid: Boolean
    ) = Measurement(
        0L,
        0L,
        null,
        date,
        rssi,
        mappedType,
        mappedValue,
        Measurement.Status.NORMAL,
        mappedAccuracy,
        isValid,
        slot
    )

    /**
     * Only BINARY is carried over; a device with other features or none gets null.
     */
    private fun toFeature(device: Device) = if (device.features.contains(Device.Feature.BINARY))
        Sensor.Feature.BINARY else null

    /**
     * The when is an expression, so it must cover every SDK constant. ALARM_BUNDLE and
     * LEAKAGE_BUNDLE are not in the scanner's unsupported list, so they reach this mapping as
     * ALARM and LEAKAGE. Soil water tension, pulse count, electricity usage and water usage all
     * become HUMIDITY and cannot be told apart by type afterwards.
     */
    private fun mapType(type: SDKMeasurement.Type) = when (type) {
        SDKMeasurement.Type.TEMPERATURE -> pl.miberen.miberen.domain.model.Measurement.Type.TEMPERATURE
        SDKMeasurement.Type.HUMIDITY -> pl.miberen.miberen.domain.model.Measurement.Type.HUMIDITY
        SDKMeasurement.Type.PRESSURE -> pl.miberen.miberen.domain.model.Measurement.Type.PRESSURE
        SDKMeasurement.Type.DIFFERENTIAL_PRESSURE -> pl.miberen.miberen.domain.model.Measurement.Type.DIFFERENTIAL_PRESSURE
        SDKMeasurement.Type.INTERNAL_AIR_QUALITY -> pl.miberen.miberen.domain.model.Measurement.Type.INTERNAL_AIR_QUALITY
        SDKMeasurement.Type.ALARM -> pl.miberen.miberen.domain.model.Measurement.Type.ALARM
        SDKMeasurement.Type.ALARM_BUNDLE -> pl.miberen.miberen.domain.model.Measurement.Type.ALARM
        SDKMeasurement.Type.LEAKAGE -> pl.miberen.miberen.domain.model.Measurement.Type.LEAKAGE
        SDKMeasurement.Type.LEAKAGE_BUNDLE -> pl.miberen.miberen.domain.model.Measurement.Type.LEAKAGE
        SDKMeasurement.Type.SOIL_WATER_TENSION -> pl.miberen.miberen.domain.model.Measurement.Type.HUMIDITY
        SDKMeasurement.Type.PULSE_COUNT -> pl.miberen.miberen.domain.model.Measurement.Type.HUMIDITY
        SDKMeasurement.Type.ELECTRICITY_USAGE -> pl.miberen.miberen.domain.model.Measurement.Type.HUMIDITY
        SDKMeasurement.Type.WATER_USAGE -> pl.miberen.miberen.domain.model.Measurement.Type.HUMIDITY
    }

    /**
     * One-to-one mapping; each SDK accuracy has a domain constant of the same name.
     */
    private fun mapAccuracy(accuracy: SDKMeasurement.Accuracy) = when (accuracy) {
        SDKMeasurement.Accuracy.NOT_SUPPORTED -> pl.miberen.miberen.domain.model.Measurement.Accuracy.NOT_SUPPORTED
        SDKMeasurement.Accuracy.NOT_CALIBRATED -> pl.miberen.miberen.domain.model.Measurement.Accuracy.NOT_CALIBRATED
        SDKMeasurement.Accuracy.LOW_ACCURACY -> pl.miberen.miberen.domain.model.Measurement.Accuracy.LOW_ACCURACY
        SDKMeasurement.Accuracy.HIGH_ACCURACY -> pl.miberen.miberen.domain.model.Measurement.Accuracy.HIGH_ACCURACY
    }

    /**
     * One-to-one mapping from SDK to domain encryption status, by identical constant names.
     */
    private fun map(encryptionStatus: Device.EncryptionStatus) = when (encryptionStatus) {
        Device.EncryptionStatus.NOT_SUPPORTED -> Sensor.EncryptionStatus.NOT_SUPPORTED
        Device.EncryptionStatus.DISABLED -> Sensor.EncryptionStatus.DISABLED
        Device.EncryptionStatus.DISABLED_UNEXPECTED -> Sensor.EncryptionStatus.DISABLED_UNEXPECTED
        Device.EncryptionStatus.ENABLED -> Sensor.EncryptionStatus.ENABLED
        Device.EncryptionStatus.MISSING_KEY -> Sensor.EncryptionStatus.MISSING_KEY
        Device.EncryptionStatus.INVALID_KEY -> Sensor.EncryptionStatus.INVALID_KEY
    }
}
