/*
 * Returns all sensors by making the same single getAll call on the sensor repository that
 * GetAllSensorsUseCase makes.
 */
package pl.miberen.miberen.domain.usecase.sensor

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.repository.SensorRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCase

class GetSensorsUseCase @Inject constructor(
        dbSchedulerProvider: DbDispatcherProvider,
        mainSchedulerProvider: MainDispatcherProvider,
        private val sensorRepository: SensorRepository
) : UseCase<List<Sensor>>(dbSchedulerProvider.provide(), mainSchedulerProvider.provide()) {

    /**
     * No mapping or filtering is applied, so an empty repository yields an empty list.
     */
    override suspend fun run(): List<Sensor> {
        return sensorRepository.getAll()
    }
}
