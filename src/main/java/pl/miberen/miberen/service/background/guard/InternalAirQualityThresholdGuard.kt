/*
 * Binds the INTERNAL_AIR_QUALITY notification type to the IAQ threshold-exceeded and
 * back-to-normal event types, filling the three abstract values ThresholdGuard declares.
 */
package pl.miberen.miberen.service.background.guard

import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Notification

class InternalAirQualityThresholdGuard : ThresholdGuard() {
    override val type: Notification.AlarmType = Notification.AlarmType.INTERNAL_AIR_QUALITY
    override val exceededEvent: Event.Type = Event.Type.IAQ_THRESHOLD_EXCEEDED
    override val normalStateEvent: Event.Type = Event.Type.IAQ_THRESHOLD_BACK_TO_NORMAL
}
