/*
 * Binds the LEAKAGE notification type to the LEAKAGE_DETECTED and LEAKAGE_NOT_DETECTED events,
 * which fill the exceeded and normal-state slots of ThresholdGuard.
 */
package pl.miberen.miberen.service.background.guard

import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Notification

class LeakageThresholdGuard : ThresholdGuard() {
    override val type: Notification.AlarmType = Notification.AlarmType.LEAKAGE
    override val exceededEvent: Event.Type = Event.Type.LEAKAGE_DETECTED
    override val normalStateEvent: Event.Type = Event.Type.LEAKAGE_NOT_DETECTED
}
