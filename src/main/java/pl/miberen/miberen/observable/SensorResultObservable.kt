/*
 * Turns sensors and errors into SensorResult values and hands each one to every registered
 * observer.
 */
package pl.miberen.miberen.observable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor

abstract class SensorResultObservable : BaseObservable<SensorResult>() {

    /**
     * Errors go to observers synchronously on the caller's thread, unlike the two methods below.
     */
    fun postError(throwable: Throwable) {
        observers.values.forEach { it(SensorResult.Failure(throwable)) }
    }

    fun refreshSensor(sensor: Sensor) {
        // Each observer gets its own coroutine on the main dispatcher, so this method may return
        // before any observer has run.
        observers.values.forEach { GlobalScope.launch(Dispatchers.Main) { it(SensorResult.Refreshed(sensor)) } }
    }

    fun updateSensor(sensor: Sensor, measurements: List<Measurement>?) {
        observers.values.forEach { GlobalScope.launch(Dispatchers.Main) { it(SensorResult.Success(sensor, measurements)) } }
    }
}
