/*
 * Stores one Alert through AlertRepository as a completable use case, with work on the pool
 * dispatcher and post-execution on the main dispatcher.
 */
package pl.miberen.miberen.domain.usecase.alert

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Alert
import pl.miberen.miberen.domain.repository.AlertRepository
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.CompletableUseCaseWithParameter

class InsertAlertUseCase @Inject constructor(
    mainDispatcherProvider: MainDispatcherProvider,
    poolDispatcherProvider: PoolDispatcherProvider,
    private val alertRepository: AlertRepository
) : CompletableUseCaseWithParameter<Alert>(
    executionDispatcher = poolDispatcherProvider.provide(),
    postExecutionDispatcher = mainDispatcherProvider.provide()
) {
    /**
     * The Alert returned by insert is discarded, so callers of this use case cannot see what was
     * stored.
     */
    override suspend fun run(parameter: Alert) {
        alertRepository.insert(parameter)
    }
}
