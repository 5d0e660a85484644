/*
 * Holds high and low limits for one measurement type and slot of a sensor.
 */
package pl.miberen.miberen.domain.model

data class Threshold(
    val id: Long,
    val sensorId: Long,
    var high: Double,
    var low: Double,
    val measurementType: Measurement.Type,
    val slot: Int,
    var alarmDelayMinutes: Int,
    val isCurrent: Boolean
)
