/*
 * Looks up the current threshold for one sensor and slot, and treats a missing threshold as an
 * error instead of returning null.
 */
package pl.miberen.miberen.domain.usecase.threshold

import javax.inject.Inject
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.domain.repository.ThresholdRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetCurrentThresholdUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val thresholdRepository: ThresholdRepository,
) : UseCaseWithParameter<GetCurrentThresholdUseCase.Params, Threshold>(
    dbDispatcherProvider.provide(),
    mainDispatcherProvider.provide()
) {
    /**
     * checkNotNull throws IllegalStateException when the repository has no threshold for this
     * sensorId and slot, so callers never receive null.
     */
    override suspend fun run(parameter: Params): Threshold =
        checkNotNull(thresholdRepository.currentThreshold(parameter.sensorId, parameter.slot))

    data class Params(
        val sensorId: Long,
        val slot: Int,
    )
}
