/*
 * Binds the DIFFERENTIAL_PRESSURE notification type to its threshold-exceeded and back-to-normal
 * event types, filling the three abstract values ThresholdGuard declares with fixed constants.
 */
package pl.miberen.miberen.service.background.guard

import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Notification

class DifferentialPressureThresholdGuard : ThresholdGuard() {
    override val type: Notification.AlarmType = Notification.AlarmType.DIFFERENTIAL_PRESSURE
    override val exceededEvent: Event.Type = Event.Type.DIFFERENTIAL_PRESSURE_THRESHOLD_EXCEEDED
    override val normalStateEvent: Event.Type = Event.Type.DIFFERENTIAL_PRESSURE_THRESHOLD_BACK_TO_NORMAL
}
