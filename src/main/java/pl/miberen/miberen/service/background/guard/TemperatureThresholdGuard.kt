/*
 * Binds the TEMPERATURE notification type to the temperature threshold-exceeded and back-to-normal
 * event types, filling the three abstract values ThresholdGuard declares.
 */
package pl.miberen.miberen.service.background.guard

import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Notification

class TemperatureThresholdGuard : ThresholdGuard() {
    override val type: Notification.AlarmType = Notification.AlarmType.TEMPERATURE
    override val exceededEvent: Event.Type = Event.Type.TEMPERATURE_THRESHOLD_EXCEEDED
    override val normalStateEvent: Event.Type = Event.Type.TEMPERATURE_THRESHOLD_BACK_TO_NORMAL
}
