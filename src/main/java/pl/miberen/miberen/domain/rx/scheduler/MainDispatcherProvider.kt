/*
 * Declares one call for a dispatcher; the use cases here use it after execution.
 */
package pl.miberen.miberen.domain.rx.scheduler

import kotlinx.coroutines.CoroutineDispatcher

interface MainDispatcherProvider {

    fun provide(): CoroutineDispatcher
}
