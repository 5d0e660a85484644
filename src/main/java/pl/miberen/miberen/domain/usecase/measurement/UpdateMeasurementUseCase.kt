/*
 * Writes a changed measurement through the repository's update and yields no value, which matches
 * the completable base class it extends. The dispatchers from the database and main providers are
 * passed to that base class in that order.
 */
package pl.miberen.miberen.domain.usecase.measurement

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.repository.MeasurementRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.CompletableUseCaseWithParameter

class UpdateMeasurementUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val measurementRepository: MeasurementRepository
) : CompletableUseCaseWithParameter<Measurement>(dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {

    override suspend fun run(measurement: Measurement) {
        // Nothing is caught here, so a failing update surfaces from run.
        measurementRepository.update(measurement)
    }
}
