/*
 * Binds the ALARM notification type to the ALARM_ON and ALARM_OFF events, supplying the three
 * values ThresholdGuard requires as fixed constants.
 */
package pl.miberen.miberen.service.background.guard

import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Notification

class AlarmThresholdGuard : ThresholdGuard() {
    override val type: Notification.AlarmType = Notification.AlarmType.ALARM
    override val exceededEvent: Event.Type = Event.Type.ALARM_ON
    override val normalStateEvent: Event.Type = Event.Type.ALARM_OFF
}
