/*
 * Loads every stored measurement frequency as a list by calling the repository's getAll, with no
 * filtering or sorting added here. As a use case without a parameter it takes no input, and the
 * base class gets the database provider's dispatcher first and the main provider's second.
 */
package pl.miberen.miberen.domain.usecase.measurementfrequency

import javax.inject.Inject

import pl.miberen.miberen.domain.model.MeasurementFrequency
import pl.miberen.miberen.domain.repository.MeasurementFrequencyRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCase

class GetAllMeasurementFrequenciesUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val measurementFrequencyRepository: MeasurementFrequencyRepository
) : UseCase<List<MeasurementFrequency>>(
    dbDispatcherProvider.provide(),
    mainDispatcherProvider.provide()
) {
    override suspend fun run(): List<MeasurementFrequency> {
        return measurementFrequencyRepository.getAll()
    }
}
