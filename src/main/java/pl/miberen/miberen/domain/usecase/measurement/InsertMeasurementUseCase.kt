/*
 * Stores a measurement through the repository's insert and returns whatever Measurement that call
 * yields, rather than echoing the argument. The base class receives the database provider's
 * dispatcher first and the main provider's second.
 */
package pl.miberen.miberen.domain.usecase.measurement

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.repository.MeasurementRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class InsertMeasurementUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val measurementRepository: MeasurementRepository
) : UseCaseWithParameter<Measurement, Measurement>(dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {

    override suspend fun run(measurement: Measurement): Measurement {
        // No validation or error handling happens here, so any exception thrown by insert
        // propagates out of run.
        return measurementRepository.insert(measurement)
    }
}
