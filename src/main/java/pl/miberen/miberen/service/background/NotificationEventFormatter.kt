/*
 * Builds notification texts for device events by picking an Android string resource per Event.Type
 * and filling it in with String.format. Each public method handles one group of types: power,
 * sensor availability, battery and encryption, or measurement thresholds. A type from another
 * group throws IllegalStateException, so callers must send each event to the method for its group.
 * Dates are passed through Formatter.formatDateTime. The repeated flag switches only the
 * threshold-exceeded texts to their still_exceeded resources, through the private helpers.
 */
package pl.miberen.miberen.service.background

import android.content.Context
import com.soywiz.klock.DateTime
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.Formatter
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor

object NotificationEventFormatter {

    /**
     * Both power texts take the formatted date as their only argument. Any other type reaches the
     * else branch and throws.
     */
    fun formatPowerEvent(context: Context, type: Event.Type, date: DateTime): String =
        when (type) {
            Event.Type.POWER_LOST -> String.format(
                context.getString(R.string.alarm_power_supply_unplugged),
                Formatter.formatDateTime(date)
            )
            Event.Type.POWER_BACK -> String.format(
                context.getString(R.string.alarm_power_supply_plugged),
                Formatter.formatDateTime(date)
            )
            else -> throw IllegalStateException()
        }

    /**
     * Both branches show sensor.lastSeenAt as the date, not a time passed in by the caller, so the
     * text reflects whatever that field holds at call time.
     */
    fun formatAvailabilityEvent(
        context: Context,
        type: Event.Type,
        sensor: Sensor,
        message: String
    ): String =
        when (type) {
            Event.Type.SENSOR_LOST -> {
                // An empty message selects the no_measurement resource, filled with two arguments
                // instead of three. Any non-empty message, even whitespace, goes to the
                // three-argument form and is appended as the third value.
                if (message.isEmpty()) {
                    String.format(
                        context.getString(R.string.alarm_sensor_unavailable_no_measurement_message),
                        sensor.name,
                        Formatter.formatDateTime(sensor.lastSeenAt)
                    )

                } else {
                    String.format(
                        context.getString(R.string.alarm_sensor_unavailable_message),
                        sensor.name,
                        Formatter.formatDateTime(sensor.lastSeenAt),
                        message
                    )
                }
            }
            Event.Type.SENSOR_BACK -> {
                // Same empty-message choice as SENSOR_LOST, using the available resources.
                if (message.isEmpty()) {
                    String.format(
                        context.getString(R.string.alarm_sensor_available_no_measurement_message),
                        sensor.name,
                        Formatter.formatDateTime(sensor.lastSeenAt)
                    )
                } else {
                    String.format(
                        context.getString(R.string.alarm_sensor_available_message),
                        sensor.name,
                        Formatter.formatDateTime(sensor.lastSeenAt),
                        message
                    )
                }
            }
            else -> throw IllegalStateException()
        }

    /**
     * Battery texts are filled with the name and the date. Encryption texts ignore name and
     * receive only the date.
     */
    fun formatSensorEvent(
        context: Context,
        type: Event.Type,
        name: String,
        date: DateTime
    ): String =
        when (type) {
            Event.Type.BATTERY_OK -> String.format(
                context.getString(R.string.alarm_battery_ok),
                name,
                Formatter.formatDateTime(date)
            )
            Event.Type.BATTERY_LOW -> String.format(
                context.getString(R.string.alarm_battery_low),
                name,
                Formatter.formatDateTime(date)
            )
            Event.Type.ENCRYPTION_ON -> String.format(
                context.getString(R.string.alarm_encryption_on),
                Formatter.formatDateTime(date)
            )
            Event.Type.ENCRYPTION_OFF -> String.format(
                context.getString(R.string.alarm_encryption_off),
                Formatter.formatDateTime(date)
            )
            else -> throw IllegalStateException()
        }

    /**
     * Unlike the other methods, this when lists every remaining Event.Type instead of using else,
     * so it is exhaustive. Adding a constant to Event.Type stops compilation here until it is
     * handled. Each threshold branch passes name, measurement.slot and the value. Only branches
     * that call a helper depend on repeated.
     */
    fun formatMeasurementEvent(
        context: Context,
        type: Event.Type,
        name: String,
        measurement: Measurement,
        repeated: Boolean
    ): String =
        when (type) {
            Event.Type.TEMPERATURE_THRESHOLD_EXCEEDED -> String.format(
                context.getString(temperatureExceededText(repeated)),
                name,
                measurement.slot,
                measurement.value
            )
            Event.Type.TEMPERATURE_THRESHOLD_BACK_TO_NORMAL -> String.format(
                context.getString(R.string.alarm_temperature_return_to_normal_state_message),
                name,
                measurement.slot,
                measurement.value
            )
            // Humidity, differential pressure and IAQ pass value.toInt(), while temperature and
            // pressure pass value unchanged. If value is a floating-point type, toInt() truncates
            // toward zero, so 55.8 becomes 55 and these texts receive a whole number.
            Event.Type.HUMIDITY_THRESHOLD_EXCEEDED -> String.format(
                context.getString(humidityExceededText(repeated)),
                name,
                measurement.slot,
                measurement.value.toInt()
            )
            Event.Type.HUMIDITY_THRESHOLD_BACK_TO_NORMAL -> String.format(
                context.getString(R.string.alarm_humidity_return_to_normal_state_message),
                name,
                measurement.slot,
                measurement.value.toInt()
            )
            Event.Type.DIFFERENTIAL_PRESSURE_THRESHOLD_EXCEEDED -> String.format(
                context.getString(differentialPressureExceededText(repeated)),
                name,
                measurement.slot,
                measurement.value.toInt()
            )
            Event.Type.DIFFERENTIAL_PRESSURE_THRESHOLD_BACK_TO_NORMAL -> String.format(
                context.getString(R.string.alarm_differential_pressure_return_to_normal_state_message),
                name,
                measurement.slot,
                measurement.value.toInt()
            )
            Event.Type.PRESSURE_THRESHOLD_EXCEEDED -> String.format(
                context.getString(pressureExceededText(repeated)),
                name,
                measurement.slot,
                measurement.value
            )
            Event.Type.PRESSURE_THRESHOLD_BACK_TO_NORMAL -> String.format(
                context.getString(R.string.alarm_pressure_return_to_normal_state_message),
                name,
                measurement.slot,
                measurement.value
            )
            Event.Type.IAQ_THRESHOLD_EXCEEDED -> String.format(
                context.getString(internalAirQualityExceededText(repeated)),
                name,
                measurement.slot,
                measurement.value.toInt()
            )
            Event.Type.IAQ_THRESHOLD_BACK_TO_NORMAL -> String.format(
                context.getString(R.string.alarm_internal_air_quality_return_to_normal_state_message),
                name,
                measurement.slot,
                measurement.value.toInt()
            )
            // ALARM_ON and ALARM_OFF pass only the name and ignore repeated. LEAKAGE_DETECTED also
            // passes only the name but still picks its text through repeated.
            Event.Type.ALARM_ON -> String.format(
                context.getString(R.string.alarm_exceeded_message),
                name
            )
            Event.Type.ALARM_OFF -> String.format(
                context.getString(R.string.alarm_return_to_normal_state_message),
                name
            )
            Event.Type.LEAKAGE_DETECTED -> String.format(
                context.getString(leakageExceededText(repeated)),
                name
            )
            Event.Type.LEAKAGE_NOT_DETECTED -> String.format(
                context.getString(R.string.alarm_leakage_return_to_normal_state_message),
                name
            )
            // Types owned by the other format methods throw here explicitly, which keeps the when
            // exhaustive without an else branch.
            Event.Type.POWER_LOST, Event.Type.POWER_BACK -> throw IllegalStateException()
            Event.Type.SENSOR_LOST, Event.Type.SENSOR_BACK -> throw IllegalStateException()
            Event.Type.BATTERY_LOW, Event.Type.BATTERY_OK,
            Event.Type.ENCRYPTION_ON, Event.Type.ENCRYPTION_OFF -> throw IllegalStateException()
            // UNKNOWN_STATE has no text in any method and always throws here.
            Event.Type.UNKNOWN_STATE -> throw IllegalStateException()
        }

    /**
     * Each helper returns a string resource id: true selects the still_exceeded resource and false
     * the plain exceeded one. For example, temperatureExceededText(true) gives
     * alarm_temperature_still_exceeded_message.
     */
    private fun temperatureExceededText(repeated: Boolean): Int =
        if (repeated) {
            R.string.alarm_temperature_still_exceeded_message
        } else {
            R.string.alarm_temperature_exceeded_message
        }

    private fun humidityExceededText(repeated: Boolean): Int =
        if (repeated) {
            R.string.alarm_humidity_still_exceeded_message
        } else {
            R.string.alarm_humidity_exceeded_message
        }

    private fun differentialPressureExceededText(repeated: Boolean): Int =
        if (repeated) {
            R.string.alarm_differential_pressure_still_exceeded_message
        } else {
            R.string.alarm_differential_pressure_exceeded_message
        }

    private fun pressureExceededText(repeated: Boolean): Int =
        if (repeated) {
            R.string.alarm_pressure_still_exceeded_message
        } else {
            R.string.alarm_pressure_exceeded_message
        }

    private fun internalAirQualityExceededText(repeated: Boolean): Int =
        if (repeated) {
            R.string.alarm_internal_air_quality_still_exceeded_message
        } else {
            R.string.alarm_internal_air_quality_exceeded_message
        }

    /**
     * Used only by the LEAKAGE_DETECTED branch, with the same true/false choice as the other
     * helpers.
     */
    private fun leakageExceededText(repeated: Boolean): Int =
        if (repeated) {
            R.string.alarm_leakage_still_exceeded_message
        } else {
            R.string.alarm_leakage_exceeded_message
        }
}
