/*
 * Fetches the current thresholds for a sensor id by passing the call straight to the repository,
 * with the db and main dispatchers handed to the base use case.
 */
package pl.miberen.miberen.domain.usecase.threshold

import javax.inject.Inject
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.domain.repository.ThresholdRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetCurrentThresholdsUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val thresholdRepository: ThresholdRepository
) : UseCaseWithParameter<Long, List<Threshold>>(
    dbDispatcherProvider.provide(),
    mainDispatcherProvider.provide()
) {
    /**
     * There is no null check here; whatever list the repository returns, even an empty one, is
     * passed through.
     */
    override suspend fun run(sensorId: Long): List<Threshold> =
        thresholdRepository.currentThresholds(sensorId)
}
