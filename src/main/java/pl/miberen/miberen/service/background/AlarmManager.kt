/*
 * Decides after each batch of sensor measurements whether to open the alarm screen, and limits how
 * often it reappears for each sensor. check pairs valid measurements with their thresholds and
 * gets the exceeded slots. If the sensor's reminder time plus the suspend interval has passed, it
 * caches those slots and starts AlarmActivity. resetAlarmReminders moves every stored time to now,
 * so the next alarm waits a full interval.
 */
package pl.miberen.miberen.service.background

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences

import com.soywiz.klock.DateTime
import com.soywiz.klock.minutes

import javax.inject.Inject

import pl.miberen.miberen.di.scope.ForApplication
import pl.miberen.miberen.domain.launchWithTry
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.usecase.threshold.GetThresholdByIdUseCase
import pl.miberen.miberen.ui.alarm.AlarmActivity
import pl.miberen.miberen.ui.alarm.utils.AlarmCache
import pl.miberen.miberen.utils.extensions.getExceededSlots
import pl.miberen.miberen.utils.extensions.hasExceededRange

import timber.log.Timber

@ForApplication
class AlarmManager @Inject constructor(
        val application: Application,
        val preferences: SharedPreferences,
        private val alarmCache: AlarmCache) {

    @Inject
    lateinit var getThresholdsByIdUseCase: GetThresholdByIdUseCase

    // per-sensor time from which the next alarm reminder is counted
    private val sensors: MutableMap<Long, DateTime> = mutableMapOf()

    fun check(sensor: Sensor, measurements: List<Measurement>) {
        launchWithTry {
            // The suspend interval is in minutes, with a default of 5. A value that won't parse,
            // or -1, skips the check.
            val suspend = preferences.getString("alarms_suspend", "5")?.toIntOrNull()
            if (suspend == null || suspend == -1) return@launchWithTry // -1 = never

            val measurementsWithThreshold = measurements.filter { it.isValid }.map { measurement ->
                measurement to getThresholdsByIdUseCase(checkNotNull(measurement.thresholdId))
            }
            // A sensor with no entry counts as reminded an hour ago, so it alarms at once for any
            // interval under 60 minutes.
            val previousReminder = sensors[sensor.id] ?: (DateTime.now() - 60.minutes)

            val exceededSlots = sensor.getExceededSlots(measurementsWithThreshold)

            // For example, with a 5 minute interval and a last reminder at 10:00, a check at 10:04
            // shows nothing and one at 10:06 alarms.
            if (exceededSlots.isNotEmpty() && previousReminder + suspend.minutes < DateTime.now()) {
                Timber.i("Measurement exceeded, alert will be displayed")

                // A far-future time blocks further alarms for this sensor until a reset or a
                // removal below replaces it.
                sensors[sensor.id] = DateTime(Long.MAX_VALUE)
                alarmCache.addAll(sensor.id, exceededSlots)

                Intent(application, AlarmActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    application.startActivity(this)
                }

                var shouldClearAlarmState = true
                for (slot in exceededSlots) {
                    // The !! assumes each exceeded slot has at least one valid measurement.
                    val lastMeasurement = measurementsWithThreshold.filter { it.first.slot == slot }
                            .maxByOrNull { it.first.date }!!

                    if (lastMeasurement.first.hasExceededRange(lastMeasurement.second)) {
                        // if measurement exceeded range -> alarm
                        shouldClearAlarmState = false
                        break
                    }
                }

                // If no latest reading is still out of range, dropping the entry lets the next
                // exceedance alarm without waiting.
                if (shouldClearAlarmState) {
                    // if none of measurements exceeded range -> clear alarm
                    sensors.remove(sensor.id)
                }
            } else if (exceededSlots.isEmpty()) {
                sensors.remove(sensor.id)
            }
        }
    }

    fun resetAlarmReminders() {
        sensors.forEach { (sensorId, _) -> sensors[sensorId] = DateTime.now() }
    }
}
