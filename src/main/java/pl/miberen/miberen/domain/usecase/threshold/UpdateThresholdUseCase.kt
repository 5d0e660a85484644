/*
 * Saves changes to a threshold through the repository and gives the caller no result value.
 */
package pl.miberen.miberen.domain.usecase.threshold

import javax.inject.Inject
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.domain.repository.ThresholdRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.CompletableUseCaseWithParameter

/**
 * The completable base takes only a parameter type, so run returns nothing; the db and main
 * dispatchers are forwarded unchanged.
 */
class UpdateThresholdUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val thresholdRepository: ThresholdRepository
) : CompletableUseCaseWithParameter<Threshold>(
    dbDispatcherProvider.provide(),
    mainDispatcherProvider.provide()
) {

    override suspend fun run(threshold: Threshold) {
        thresholdRepository.update(threshold)
    }
}
