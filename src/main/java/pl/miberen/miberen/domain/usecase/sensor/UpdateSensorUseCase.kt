/*
 * Writes a changed sensor back through the repository on the dispatchers that are passed to the
 * base class.
 */
package pl.miberen.miberen.domain.usecase.sensor

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.repository.SensorRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.CompletableUseCaseWithParameter

class UpdateSensorUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val sensorRepository: SensorRepository
) : CompletableUseCaseWithParameter<Sensor>(
    dbDispatcherProvider.provide(),
    mainDispatcherProvider.provide()
) {
    /**
     * The update is a single call with no transaction of its own, and it returns whatever
     * sensorRepository.update returns.
     */
    override suspend fun run(parameter: Sensor) = sensorRepository.update(parameter)
}
