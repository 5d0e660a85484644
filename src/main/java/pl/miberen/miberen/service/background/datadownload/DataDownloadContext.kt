package pl.miberen.miberen.service.background.datadownload

import com.soywiz.klock.DateTime
import java.util.concurrent.TimeUnit
import pl.miberen.miberen.domain.FrequencyNormalizer
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.MeasurementFrequency
import pl.miberen.miberen.domain.model.Sensor

class DataDownloadContext(
    val sensor: Sensor,
    frequency: MeasurementFrequency,
    firstMeasurementDate: DateTime,
) {
    // Latest of the sensor synchronization date, the frequency date and the first measurement date.
    val periodSetTime: DateTime = maxOf(sensor.synchronizationDate ?: DateTime.EPOCH, frequency.date, firstMeasurementDate)

    /**
     * Must be assigned before any lazy value below that reads it is first used. Each lazy value
     * caches its first result, so later reassignment is not seen.
     */
    lateinit var dbMeasurements: List<Measurement>

    // How often measurements are made
    val periodInMinutes = frequency.value

    /**
     * Declared before nowNormalized, whose initializer normalizes through this delegate. Moving it
     * below would leave the delegate uninitialized at that point.
     */
    val periodInMillis by lazy {
        TimeUnit.MINUTES.toMillis(periodInMinutes.toLong())
    }

    /**
     * Captured once at construction and not refreshed.
     */
    val nowNormalized = DateTime.now().normalized()

    val periodSetTimeNormalized: Long by lazy {
        periodSetTime.normalized()
    }

    val dbMeasurementCount: Int by lazy {
        dbMeasurements.size
    }
    val dbNormalizedTimestamps: Set<Long> by lazy {
        dbMeasurements.map { it.date.normalized() }.toSet()
    }

    // Count of measurements that should be in local database, unique timestamp and type.
    val dbRequiredMeasurementCount: Int by lazy { requiredMeasurementCount * measurementTypeCount }

    /**
     * Counts only types present in dbMeasurements. An empty list gives 0, which makes
     * dbRequiredMeasurementCount 0.
     */
    val measurementTypeCount: Int by lazy {
        dbMeasurements.distinctBy { it.measurementType }.size
    }

    // Count of measurements between the period set time and now. Depends on frequency of measurement.
    val requiredMeasurementCount: Int by lazy { countRequiredMeasurements() }

    /**
     * Integer division rounds down. For example, 100 minutes at a 15-minute period gives 6. A zero
     * period throws ArithmeticException.
     */
    private fun countRequiredMeasurements(): Int =
        TimeUnit.MILLISECONDS.toMinutes(nowNormalized - periodSetTimeNormalized).toInt() / periodInMinutes

    fun normalize(dateTime: DateTime) = FrequencyNormalizer.normalize(dateTime.unixMillisLong, periodInMillis)
    fun DateTime.normalized() = normalize(this)
}
