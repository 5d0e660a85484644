/*
 * Shows a full-screen alarm listing the sensors whose ids are in the alarm cache, each with its
 * latest non-restored measurements paired with their looked-up thresholds. On creation it injects
 * dependencies, sets window flags so it can wake the screen and show over the lock screen, and
 * builds the list once. While started, it keeps the alarm service running and listens for live
 * sensor results, each of which refreshes one row. Back presses are ignored, so the confirm button
 * finishes the activity, and only then are the service, reminders and cache torn down.
 */
package pl.miberen.miberen.ui.alarm

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.miberen.miberen.Application
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.launchWithTry
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.usecase.measurement.GetLastNonRestoredMeasurementsForSensorUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase
import pl.miberen.miberen.domain.usecase.threshold.GetThresholdByIdUseCase
import pl.miberen.miberen.observable.BoundSensorResultObservable
import pl.miberen.miberen.observable.SensorResult
import pl.miberen.miberen.service.alarm.AlarmService
import pl.miberen.miberen.service.background.AlarmManager
import pl.miberen.miberen.ui.alarm.utils.AlarmAdapter
import pl.miberen.miberen.ui.alarm.utils.AlarmCache
import pl.miberen.miberen.utils.extensions.doNothing
import timber.log.Timber
import javax.inject.Inject

class AlarmActivity : AppCompatActivity() {
    val adapter = AlarmAdapter()

    @Inject
    lateinit var alarmCache: AlarmCache

    @Inject
    lateinit var alarmManager: AlarmManager

    @Inject
    lateinit var boundSensorResultObservable: BoundSensorResultObservable

    @Inject
    lateinit var getAllSensorsUseCase: GetAllSensorsUseCase

    @Inject
    lateinit var getLastNonRestoredMeasurementsForSensorUseCase: GetLastNonRestoredMeasurementsForSensorUseCase

    @Inject
    lateinit var getThresholdByIdUseCase: GetThresholdByIdUseCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything touches the lateinit fields, including populateData below;
        // otherwise an UninitializedPropertyAccessException is thrown.
        injectFields()
        Timber.i("Displaying alarm")
        setContentView(R.layout.activity_alarm)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        )
        findViewById<Button>(R.id.confirm).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.list).adapter = adapter
        populateData()
    }

    /**
     * The empty override swallows back presses, so the alarm can only be dismissed with the
     * confirm button.
     */
    override fun onBackPressed() {}

    override fun onPause() {
        super.onPause()
        // Only true when the activity is really ending; a pause from being covered or recreated
        // leaves the alarm service and cache untouched.
        if (isFinishing) {
            Timber.i("Stopping alarm")
            stopService(Intent(this, AlarmService::class.java))
            alarmManager.resetAlarmReminders()
            alarmCache.clear()
        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with the register call in onStart, so results are only delivered while the
        // activity is visible.
        boundSensorResultObservable.unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // Called on every start; because the service is only stopped in onPause when finishing, it
        // keeps sounding across brief interruptions.
        startService(Intent(this, AlarmService::class.java))
        boundSensorResultObservable.register(this) { sensorResult ->
            onSensorResultReceived(sensorResult)
        }
    }

    private fun onSensorResultReceived(result: SensorResult) {
        when (result) {
            is SensorResult.Success -> {
                // A Success with null measurements, and any other result type, leaves the list
                // unchanged.
                result.measurements?.let {
                    updateSensor(result.sensor, it)
                } ?: doNothing()
            }
            else -> doNothing()
        }
    }

    private fun populateData() = launchWithTry {
        val sensors = getAllSensorsUseCase()
        val data = mutableListOf<AlarmAdapter.AlarmItem>()
        sensors.forEach { sensor ->
            val measurements = getLastNonRestoredMeasurementsForSensorUseCase(sensor.id)
            val measurementsWithThresholdNames =
                measurements.map { it to getThresholdByIdUseCase(checkNotNull(it.thresholdId)) }
            // Sensors absent from the cache are left out, so the list shows only the sensors that
            // raised the alarm.
            if (alarmCache.sensorIds.containsKey(sensor.id)) {
                data.add(
                    AlarmAdapter.AlarmItem(
                        sensor,
                        measurementsWithThresholdNames,
                        alarmCache.get(sensor.id)
                    )
                )
            }
        }
        // The adapter is touched only on the main thread, and only after every sensor has been
        // processed.
        launch(Dispatchers.Main) {
            adapter.replaceAll(data)
        }
    }

    private fun updateSensor(sensor: Sensor, newMeasurements: List<Measurement>) =
        launchWithTry {
            delay(100)
            if (!alarmCache.sensorIds.containsKey(sensor.id)) return@launchWithTry
            // Keep only the first measurement of each slot
            val measurements = newMeasurements.groupBy { it.slot }.mapValues { it.value.firstOrNull() }.values.filterNotNull()
            val measurementsWithThresholdNames =
                measurements.map { it to getThresholdByIdUseCase(checkNotNull(it.thresholdId)) }
            launch(Dispatchers.Main) {
                // This replaces just this sensor's row rather than the whole list.
                adapter.updateSensor(
                    AlarmAdapter.AlarmItem(
                        sensor,
                        measurementsWithThresholdNames,
                        alarmCache.get(sensor.id)
                    )
                )
            }
        }

    private fun injectFields() {
        (applicationContext as Application).component.inject(this)
    }
}
