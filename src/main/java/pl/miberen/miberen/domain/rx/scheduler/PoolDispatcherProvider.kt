/*
 * Declares one call for a dispatcher; the use cases here run their work on it.
 */
package pl.miberen.miberen.domain.rx.scheduler

import kotlinx.coroutines.CoroutineDispatcher

interface PoolDispatcherProvider {

    fun provide(): CoroutineDispatcher
}
