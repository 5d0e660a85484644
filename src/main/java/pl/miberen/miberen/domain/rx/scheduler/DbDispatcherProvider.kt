/*
 * Declares one call that hands out a CoroutineDispatcher for database work.
 */
package pl.miberen.miberen.domain.rx.scheduler

import kotlinx.coroutines.CoroutineDispatcher

interface DbDispatcherProvider {

    fun provide(): CoroutineDispatcher
}
