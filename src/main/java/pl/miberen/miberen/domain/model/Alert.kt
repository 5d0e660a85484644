/*
 * Alarm record with type and date; sensor, slot and last check may be null.
 */
package pl.miberen.miberen.domain.model

import com.soywiz.klock.DateTime

data class Alert(
    val id: Long,
    val sensorId: Long?,
    val type: Notification.AlarmType,
    val slot: Int?,
    val date: DateTime,
    val lastCheck: DateTime?,
)
