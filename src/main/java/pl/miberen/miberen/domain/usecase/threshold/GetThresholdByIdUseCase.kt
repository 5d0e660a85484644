/*
 * Loads a single threshold by its id and turns a missing result into a thrown error.
 */
package pl.miberen.miberen.domain.usecase.threshold

import javax.inject.Inject
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.domain.repository.ThresholdRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetThresholdByIdUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val thresholdRepository: ThresholdRepository
) : UseCaseWithParameter<Long, Threshold>(
    dbDispatcherProvider.provide(),
    mainDispatcherProvider.provide()
) {
    /**
     * error throws IllegalStateException with the id in its message, for example id 7 gives
     * "Threshold for id 7 not found", so null never reaches the caller.
     */
    override suspend fun run(thresholdId: Long): Threshold {
        return thresholdRepository.getById(thresholdId) ?: error("Threshold for id $thresholdId not found")
    }
}
