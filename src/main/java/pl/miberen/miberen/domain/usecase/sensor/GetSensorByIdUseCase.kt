/*
 * Fetches a single sensor by its numeric id through the sensor repository.
 */
package pl.miberen.miberen.domain.usecase.sensor

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.repository.SensorRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetSensorByIdUseCase @Inject constructor(
        dbDispatcherProvider: DbDispatcherProvider,
        mainDispatcherProvider: MainDispatcherProvider,
        private val sensorRepository: SensorRepository
) : UseCaseWithParameter<Long, Sensor?>(dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {

    /**
     * The nullable result is returned as it is, so an unknown id reaches the caller as null and no
     * exception is thrown.
     */
    override suspend fun run(sensorId: Long): Sensor? {
        return sensorRepository.getById(sensorId)
    }
}
