/*
 * Returns every sensor from the sensor repository, with no parameter and no filtering. The
 * dispatchers from both providers are passed to the UseCase base class.
 */
package pl.miberen.miberen.domain.usecase.sensor

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.repository.SensorRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCase

class GetAllSensorsUseCase @Inject constructor(
        dbDispatcherProvider: DbDispatcherProvider,
        mainDispatcherProvider: MainDispatcherProvider,
        private val sensorRepository: SensorRepository
) : UseCase<List<Sensor>>(dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {

    /**
     * The list is passed through unchanged, so its order and whether it is empty depend only on
     * getAll.
     */
    override suspend fun run(): List<Sensor> {
        return sensorRepository.getAll()
    }
}
