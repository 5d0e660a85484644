/*
 * Pairs each measurement with the threshold it references, looking each one up by id in the
 * repository and keeping the input order.
 */
package pl.miberen.miberen.domain.usecase.threshold

import javax.inject.Inject
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.domain.repository.ThresholdRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetThresholdsForMeasurementsUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val thresholdRepository: ThresholdRepository
) : UseCaseWithParameter<List<Measurement>, List<Pair<Measurement, Threshold>>>(
    dbDispatcherProvider.provide(),
    mainDispatcherProvider.provide()
) {
    /**
     * Any measurement without a threshold id, or with an id the repository cannot find, throws
     * IllegalStateException and abandons the whole list. An empty input gives an empty list with
     * no lookups, and each measurement gets its own lookup even when ids repeat.
     */
    override suspend fun run(measurements: List<Measurement>): List<Pair<Measurement, Threshold>> {
        return measurements.map {
            val thresholdId = it.thresholdId ?: error("Threshold id is null for measurement $it")
            it to (thresholdRepository.getById(thresholdId) ?: error("Threshold for id $thresholdId not found"))
        }
    }
}
