/*
 * Runs the sensor availability check as a Runnable, blocking its thread until the suspend call
 * finishes and logging any Exception instead of rethrowing it.
 */
package pl.miberen.miberen.service.background

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

import timber.log.Timber

class CheckSensorAvailability @Inject
constructor(private val sensorNotificationManager: SensorNotificationManager) : Runnable {

    override fun run() {
        try {
            runBlocking {
                sensorNotificationManager.checkSensorAvailability()
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception catch while checking sensor availability")
        }
    }
}
