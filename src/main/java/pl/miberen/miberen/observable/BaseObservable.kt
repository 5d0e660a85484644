package pl.miberen.miberen.observable

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Simple Observable with support for removal non-existent observer
 */
open class BaseObservable<T> {

    /**
     * Keyed by observer, so registering the same key again replaces its callback.
     */
    protected val observers: ConcurrentHashMap<Any, (T) -> Unit> = ConcurrentHashMap()

    private val waiting = ConcurrentLinkedQueue<Any>()

    fun register(observer: Any, onUpdated: (T) -> Unit) {
        observers[observer] = onUpdated

        // Remove observers whose unregistration was deferred
        var toRemove = waiting.poll()
        while (toRemove != null) {
            observers.remove(toRemove)
            toRemove = waiting.poll()
        }
    }

    fun unregister(observer: Any, waitingForRegistered: Boolean = false) {
        if (waitingForRegistered) {
            // Observer may not be registered yet; it is removed on the next registration.
            waiting.add(observer)
        } else {
            observers.remove(observer)
        }
    }
}
