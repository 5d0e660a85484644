/*
 * Looks up the sensors that are due a calibration reminder at a given moment. It hands the
 * repository that moment as epoch milliseconds and returns the matching list.
 */
package pl.miberen.miberen.domain.usecase.sensor

import com.soywiz.klock.DateTime

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.repository.SensorRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetAllSensorsWaitingForCalibrationReminderUseCase @Inject constructor(
        dbDispatcherProvider: DbDispatcherProvider,
        mainDispatcherProvider: MainDispatcherProvider,
        private val sensorRepository: SensorRepository
) : UseCaseWithParameter<DateTime, List<Sensor>>(dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {

    override suspend fun run(now: DateTime): List<Sensor> {
        // The repository filters on a Long millisecond timestamp, so the DateTime is converted
        // first; for example, one second after the Unix epoch becomes 1000.
        return sensorRepository.getWaitingForCalibrationReminder(now.unixMillisLong)
    }
}
