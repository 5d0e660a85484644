/*
 * Returns the frequency yielded by the repository's getLast, or null, as the nullable result type
 * allows, so callers must handle the null case. The base class receives dispatchers from the
 * database and main providers in that order, and run adds no logic beyond the repository call.
 */
package pl.miberen.miberen.domain.usecase.measurementfrequency

import javax.inject.Inject

import pl.miberen.miberen.domain.model.MeasurementFrequency
import pl.miberen.miberen.domain.repository.MeasurementFrequencyRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCase

class GetLastMeasurementFrequencyUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val measurementFrequencyRepository: MeasurementFrequencyRepository
) : UseCase<MeasurementFrequency?>(
    dbDispatcherProvider.provide(),
    mainDispatcherProvider.provide()
) {
    /**
     * Null when no frequency has been stored yet.
     */
    override suspend fun run(): MeasurementFrequency? {
        return measurementFrequencyRepository.getLast()
    }
}
