/*
 * Data class for a sensor event at a date, optionally linked to a measurement, with phone and
 * email lists that default to empty. Its Type enum pairs threshold, power, sensor, battery,
 * encryption, alarm and leakage states with their opposites, plus UNKNOWN_STATE.
 */
package pl.miberen.miberen.domain.model

import com.soywiz.klock.DateTime

data class Event(
    val id: Long = 0,
    val sensorId: Long = 0,
    val measurementId: Long? = null,
    val date: DateTime,
    val type: Type,
    val phones: List<String> = listOf(),
    val emails: List<String> = listOf(),
) {
    enum class Type {
        TEMPERATURE_THRESHOLD_EXCEEDED,
        TEMPERATURE_THRESHOLD_BACK_TO_NORMAL,
        HUMIDITY_THRESHOLD_EXCEEDED,
        HUMIDITY_THRESHOLD_BACK_TO_NORMAL,
        DIFFERENTIAL_PRESSURE_THRESHOLD_EXCEEDED,
        DIFFERENTIAL_PRESSURE_THRESHOLD_BACK_TO_NORMAL,
        PRESSURE_THRESHOLD_EXCEEDED,
        PRESSURE_THRESHOLD_BACK_TO_NORMAL,
        IAQ_THRESHOLD_EXCEEDED,
        IAQ_THRESHOLD_BACK_TO_NORMAL,
        POWER_LOST,
        POWER_BACK,
        SENSOR_LOST,
        SENSOR_BACK,
        BATTERY_LOW,
        BATTERY_OK,
        ENCRYPTION_ON,
        ENCRYPTION_OFF,
        ALARM_ON,
        ALARM_OFF,
        LEAKAGE_DETECTED,
        LEAKAGE_NOT_DETECTED,
        UNKNOWN_STATE;

        @Suppress("BooleanMethodIsAlwaysInverted")
        fun isBinary(): Boolean = when (this) {
            LEAKAGE_DETECTED, LEAKAGE_NOT_DETECTED, ALARM_ON, ALARM_OFF -> true
            else -> false
        }
    }
}
