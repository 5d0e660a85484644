/*
 * Deletes one Alert through AlertRepository as a completable use case. The constructor passes the
 * pool dispatcher as executionDispatcher and the main dispatcher as postExecutionDispatcher to the
 * CompletableUseCaseWithParameter base, and run holds the only work.
 */
package pl.miberen.miberen.domain.usecase.alert

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Alert
import pl.miberen.miberen.domain.repository.AlertRepository
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.CompletableUseCaseWithParameter

class DeleteAlertUseCase @Inject constructor(
    mainDispatcherProvider: MainDispatcherProvider,
    poolDispatcherProvider: PoolDispatcherProvider,
    private val alertRepository: AlertRepository
) : CompletableUseCaseWithParameter<Alert>(
    executionDispatcher = poolDispatcherProvider.provide(),
    postExecutionDispatcher = mainDispatcherProvider.provide()
) {
    /**
     * Returns Unit; any exception thrown by delete propagates out of run.
     */
    override suspend fun run(parameter: Alert) {
        alertRepository.delete(parameter)
    }
}
