/*
 * Persists a measurement frequency through the repository's save and returns nothing, as the
 * completable base class it extends requires. Whether save adds a new entry or replaces an
 * existing one is up to the repository, not this class. The base class receives dispatchers from
 * the database and main providers in that order.
 */
package pl.miberen.miberen.domain.usecase.measurementfrequency

import javax.inject.Inject

import pl.miberen.miberen.domain.model.MeasurementFrequency
import pl.miberen.miberen.domain.repository.MeasurementFrequencyRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.CompletableUseCaseWithParameter

class SaveMeasurementFrequencyUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val measurementFrequencyRepository: MeasurementFrequencyRepository
) : CompletableUseCaseWithParameter<MeasurementFrequency>(
    dbDispatcherProvider.provide(),
    mainDispatcherProvider.provide()
) {
    override suspend fun run(measurementFrequency: MeasurementFrequency) {
        measurementFrequencyRepository.save(measurementFrequency)
    }
}
