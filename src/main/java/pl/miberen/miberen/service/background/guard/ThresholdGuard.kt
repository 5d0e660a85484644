package pl.miberen.miberen.service.background.guard

import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Notification

/**
 * Guard mechanism for threshold measurements verification.
 *
 * Implement [ThresholdGuard] to add a new alarm type notifications management.
 */
abstract class ThresholdGuard {

    // Alarm type
    abstract val type: Notification.AlarmType

    // Event type when threshold limits exceeded
    abstract val exceededEvent: Event.Type

    // Event type when back to normal state of threshold limits
    abstract val normalStateEvent: Event.Type


    /**
     * Read-only Map view that delegates to the given HashMap: it has no put or remove, but later
     * changes to that map still show through, since delegation copies nothing.
     */
    class GuardMap(map: HashMap<Measurement.Type, ThresholdGuard>) :
        kotlin.collections.Map<Measurement.Type, ThresholdGuard> by map
}
