/*
 * Fixtures shared by the data and export tests. Inline gives every dispatcher role the unconfined
 * dispatcher. sensor and measurement build domain rows with fixed values, so each test sets only
 * the fields its case depends on and then saves the row through an insert use case.
 */
package pl.miberen.miberen.data

import com.soywiz.klock.DateTime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider

/** Runs use cases and their callbacks on the calling thread, so a test reads results at once. */
object Inline : DbDispatcherProvider, MainDispatcherProvider, PoolDispatcherProvider {
    override fun provide(): CoroutineDispatcher = Dispatchers.Unconfined
}

/**
 * The serial also forms the name "Sensor <serial>", which the CSV header shows. With no reminder,
 * both calibration dates are null. With one, the first date is epoch 0 and the second is the
 * reminder; for example, 900 gives DateTime(0) and DateTime(900).
 */
fun sensor(serial: String, calibrationReminder: Long? = null) = Sensor(
    0, serial, "Sensor $serial", true, 0, DateTime(1_000L), -60, Sensor.EncryptionStatus.DISABLED,
    false, null, calibrationReminder?.let { DateTime(0L) }, calibrationReminder?.let { DateTime(it) }, 180, null
)

/**
 * date is in epoch milliseconds. The value is always 21.5, so tests that check values override it
 * with copy(value = ...). Callers pass sensorId 0 when an insert use case assigns the real sensor
 * id.
 */
fun measurement(
    sensorId: Long, date: Long, slot: Int = 1, type: Measurement.Type = Measurement.Type.TEMPERATURE,
    status: Measurement.Status = Measurement.Status.NORMAL, thresholdId: Long? = null,
) = Measurement(
    0, sensorId, thresholdId, DateTime(date), -60, type, 21.5, status,
    Measurement.Accuracy.HIGH_ACCURACY, true, slot
)
