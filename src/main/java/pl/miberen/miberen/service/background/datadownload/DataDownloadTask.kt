/*
 * Walks the stored sensors one at a time and downloads records only from those whose stored
 * periodic measurements fall short of the required count, then hands the deduplicated records to
 * synchronization. run builds a queue of Attempt entries and starts checkNextSensorInQueue. Each
 * check either drops the head sensor and recurses, or starts an SDK download. The download's
 * success or error callback then removes or rotates the head and launches the next check. The
 * queue and the per-sensor DataDownloadContext are shared between these steps, so the callbacks
 * act on whatever sensor is at the head and was last put into context.
 */
package pl.miberen.miberen.service.background.datadownload

import android.content.SharedPreferences
import com.soywiz.klock.DateTime
import java.util.Queue
import java.util.concurrent.LinkedBlockingDeque
import javax.inject.Inject
import pl.miberen.miberen.domain.Formatter
import pl.miberen.miberen.domain.doNothing
import pl.miberen.miberen.domain.launchWithTry
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.MeasurementFrequency
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.usecase.measurement.GetFirstPeriodicMeasurementUseCase
import pl.miberen.miberen.domain.usecase.measurement.GetPeriodicMeasurementsForSensorUseCase
import pl.miberen.miberen.domain.usecase.measurementfrequency.GetLastMeasurementFrequencyUseCase
import pl.miberen.miberen.domain.usecase.measurementfrequency.SaveMeasurementFrequencyUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetSensorByIdUseCase
import pl.miberen.miberen.domain.usecase.sensor.SynchronizeMeasurementsUseCase
import pl.miberen.miberen.utils.Configuration
import pl.miberen.miberen.utils.EncryptionKeyPreferences
import pl.miberen.sdk.Miberen
import pl.miberen.sdk.api.connection.DeviceDetails
import pl.miberen.sdk.api.connection.OnDownloadResultCallback
import pl.miberen.sdk.api.connection.Record
import timber.log.Timber

class DataDownloadTask @Inject constructor() : Runnable {

    @Inject
    lateinit var encryptionKeyPreferences: EncryptionKeyPreferences

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var getAllSensorsUseCase: GetAllSensorsUseCase
    @Inject
    lateinit var getLastMeasurementFrequencyUseCase: GetLastMeasurementFrequencyUseCase
    @Inject
    lateinit var getFirstPeriodicMeasurementUseCase: GetFirstPeriodicMeasurementUseCase
    @Inject
    lateinit var getPeriodicMeasurementsForSensorUseCase: GetPeriodicMeasurementsForSensorUseCase
    @Inject
    lateinit var getSensorByIdUseCase: GetSensorByIdUseCase

    @Inject
    lateinit var saveMeasurementFrequencyUseCase: SaveMeasurementFrequencyUseCase
    @Inject
    lateinit var synchronizeMeasurementsUseCase: SynchronizeMeasurementsUseCase

    /**
     * The head of this queue is the sensor being processed. A non-empty queue is what
     * taskAlreadyRunning treats as a walk in progress.
     */
    private lateinit var attempts: Queue<Attempt>
    /**
     * Replaced for each sensor that gets past the availability and first-measurement checks. The
     * download callbacks read it afterwards.
     */
    private lateinit var context: DataDownloadContext

    /**
     * Saves an initial frequency with id 0, starting now, using the "measurement_frequency"
     * preference parsed as whole minutes. A missing value gives 15.
     */
    private fun createNewStartFrequency() {
        (preferences.getString("measurement_frequency", "15") ?: "15").let { measurementPeriodMinutes ->
            saveMeasurementFrequencyUseCase(
                MeasurementFrequency(
                    0,
                    DateTime.now(),
                    measurementPeriodMinutes.toInt()
                ),
                { doNothing() },
                {
                    Timber.e(it)
                }
            )
        }
    }

    private fun downloadSamplesAndHandleResult() {
        // The encryption key is looked up by the same serial used to connect. Errors go to
        // handleDownloadError and completed downloads go to synchronizeMeasurements.
        Miberen.connect(context.sensor.serial)
            .setErrorCallback { handleDownloadError(it) }
            .setEncryptionKey(encryptionKeyPreferences.encryptionKeys[context.sensor.serial])
            .executeDownload(object : OnDownloadResultCallback {
                override fun onComplete(deviceDetails: DeviceDetails, records: List<Record>) {
                    synchronizeMeasurements(records)
                }
            })
    }

    private fun handleDownloadError(throwable: Throwable) {
        Timber.w(throwable, "Error while downloading measurements")
        // tries is incremented on the shared Attempt object itself. It starts at 1, so with a
        // limit of 3 the first two failures requeue the sensor at the tail, and the third makes
        // tries 4 and drops it.
        with(attempts.peek()) {
            tries++
            if (tries > MAX_NUMBER_OF_DOWNLOAD_ATTEMPTS_PER_SENSOR) {
                Timber.w("Max number of download attempts ($MAX_NUMBER_OF_DOWNLOAD_ATTEMPTS_PER_SENSOR) for sensor ${context.sensor.serial} exceeded!")
                removeSensorFromQueue()
            } else {
                moveCheckedSensorToEndOfTheQueue()
            }
            // The error callback is not a suspend function, so the next check runs in a newly
            // launched coroutine.
            launchWithTry { checkNextSensorInQueue() }
        }
    }

    private fun mapToListOfMeasurements(record: Record) = MeasurementMapper().run {
        record.measurements.map { (key, value) -> map(key, value, record.timestamp) }
    }

    /**
     * Both counts come from the context of the sensor currently being checked.
     */
    private fun measurementsAreMissing() = context.dbMeasurementCount < context.dbRequiredMeasurementCount

    /**
     * Rotates the head to the tail, so other sensors are tried before this one is retried.
     */
    private fun moveCheckedSensorToEndOfTheQueue() {
        attempts.poll().let {
            attempts.offer(it)
        }
    }

    private fun DateTime.normalized() = context.normalize(this)

    private fun removeSensorFromQueue() {
        attempts.poll()
    }

    private fun synchronizeMeasurements(records: List<Record>) {
        val downloadedDataFromSensor = LinkedHashMap<Long, List<Measurement>>()
        // Because the list is reversed before deduplication, the record kept for a repeated
        // normalized timestamp is the one that appears later in the downloaded list.
        records
            .reversed()
            .filter { it.isValid() }
            .forEach { record ->
                // Only the first record for a given normalized timestamp is kept
                val normalizedTimestamp = DateTime.fromUnix(record.timestamp).normalized()
                if (!downloadedDataFromSensor.containsKey(normalizedTimestamp)) {
                    downloadedDataFromSensor[normalizedTimestamp] = mapToListOfMeasurements(record)
                }
            }
        synchronizeMeasurementsUseCase(
            SynchronizeMeasurementsUseCase.Params(
                sensor = context.sensor,
                measurementsMap = downloadedDataFromSensor,
                from = context.periodSetTimeNormalized,
                to = context.nowNormalized,
                step = context.periodInMillis,
                timestampsStored = context.dbNormalizedTimestamps
            ),
            {
                // Stored: the sensor leaves the queue and the walk goes on with the next one.
                removeSensorFromQueue()
                launchWithTry { checkNextSensorInQueue() }
            },
            {
                // A failed synchronization drops the sensor without counting a retry.
                Timber.e(it)
                removeSensorFromQueue()
                launchWithTry { checkNextSensorInQueue() }
            }
        )
    }

    /**
     * The isInitialized check is needed because attempts is only assigned inside run.
     */
    private fun taskAlreadyRunning() = this::attempts.isInitialized && attempts.isNotEmpty()

    private suspend fun checkNextSensorInQueue() {
        if (attempts.isEmpty()) {
            return
        }

        // Without a saved frequency the walk stops here and the queue is left as it is.
        val frequency = getLastMeasurementFrequencyUseCase() ?: return
        val attempt = attempts.peek()
        // The sensor is re-read by id so that availability is judged on current stored data rather
        // than the copy held in the queue.
        val sensor = getSensorByIdUseCase(attempt.sensor.id)
        if (sensor == null || !sensor.isAvailable(Configuration.AVAILABILITY_TIMEOUT)) {
            removeSensorFromQueue()
            // Each skipped sensor adds one level of recursion until a sensor needs a download or
            // the queue empties.
            checkNextSensorInQueue()
            return
        }

        // Without a first periodic measurement no period start can be derived, so the sensor is
        // skipped.
        val firstMeasuredMeasurement = getFirstPeriodicMeasurementUseCase(sensor.id) ?: run {
            removeSensorFromQueue()
            checkNextSensorInQueue()
            return
        }
        context = DataDownloadContext(sensor, frequency, firstMeasuredMeasurement.date)
        getPeriodicMeasurementsForSensorUseCase(
            GetPeriodicMeasurementsForSensorUseCase.Params(
                sensor.id,
                context.periodSetTimeNormalized
            )
        ).let {
            context.dbMeasurements = it
        }
        // attempt.tries is 1 on the first check of a sensor and grows after each failed download.
        Timber.i("Checking missing measurements for sensor ${sensor.serial} since ${Formatter.formatDateTime(DateTime(context.periodSetTimeNormalized))} (attempt ${attempt.tries})")
        if (measurementsAreMissing()) {
            Timber.i("Downloading data from for sensor ${sensor.serial}")
            downloadSamplesAndHandleResult()
        } else {
            Timber.i("No missing measurements for sensor ${sensor.serial} ")
            removeSensorFromQueue()
            checkNextSensorInQueue()
        }
    }

    override fun run() {
        launchWithTry {
            // Stops a second run from replacing the queue while sensors from an earlier run are
            // still pending.
            if (taskAlreadyRunning()) {
                return@launchWithTry
            }

            // On the first run there is no frequency yet, so one is only created and the sensors
            // are checked on a later run.
            getLastMeasurementFrequencyUseCase() ?: run {
                createNewStartFrequency()
                return@launchWithTry
            }

            attempts = getAllSensorsUseCase()
                .filterNot {
                    // The queue excludes serials beginning with "E1" or "E2", sensors that are not
                    // connectable, and binary sensors.
                    it.serial.startsWith("E1")
                        || it.serial.startsWith("E2")
                        || !it.isConnectable
                        || it.isBinary()
                }
                .map { Attempt(it) }
                .toCollection(LinkedBlockingDeque())

            checkNextSensorInQueue()
        }
    }

    /**
     * tries counts the attempt in progress, so a sensor that has never failed has the value 1.
     */
    private data class Attempt(val sensor: Sensor, var tries: Int = 1)

    companion object {
        private const val MAX_NUMBER_OF_DOWNLOAD_ATTEMPTS_PER_SENSOR = 3
    }
}
