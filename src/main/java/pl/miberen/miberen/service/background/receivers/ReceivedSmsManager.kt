/*
 * Answers incoming SMS commands: a status request gets a reply with each sensor's latest readings,
 * and a cancel command removes phone notifications for a number given in the text. Readings come
 * from an in-memory cache that the bound sensor result observable fills once initialize has
 * registered, and the database use case is used when a sensor has no cached entry. Each message is
 * handled in its own coroutine on the database dispatcher, and only the sending is switched to the
 * main dispatcher. Replies are split with divideMessage and sent as multipart text to the
 * originating address.
 */
package pl.miberen.miberen.service.background.receivers

import android.annotation.SuppressLint
import android.app.Application
import android.telephony.PhoneNumberUtils
import android.telephony.SmsManager
import android.telephony.SmsMessage
import com.soywiz.klock.DateTime
import kotlinx.coroutines.launch
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.di.scope.ForApplication
import pl.miberen.miberen.domain.formatLocal
import pl.miberen.miberen.domain.launchWithTry
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.remote.stats.StatisticsManager
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.measurement.GetLastNonRestoredMeasurementsForSensorUseCase
import pl.miberen.miberen.domain.usecase.notification.DeleteNotificationUseCase
import pl.miberen.miberen.domain.usecase.notification.GetAllNotificationsUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase
import pl.miberen.miberen.observable.BoundSensorResultObservable
import pl.miberen.miberen.observable.SensorResult
import pl.miberen.miberen.utils.Configuration
import pl.miberen.miberen.utils.extensions.normalized
import timber.log.Timber

@ForApplication
class ReceivedSmsManager @Inject constructor() {
    @Inject
    lateinit var application: Application

    @Inject
    lateinit var smsManager: SmsManager

    @Inject
    lateinit var getAllSensorsUseCase: GetAllSensorsUseCase

    @Inject
    lateinit var getAllNotificationsUseCase: GetAllNotificationsUseCase

    @Inject
    lateinit var deleteNotificationUseCase: DeleteNotificationUseCase

    @Inject
    lateinit var getLastNonRestoredMeasurementsForSensorUseCase: GetLastNonRestoredMeasurementsForSensorUseCase

    @Inject
    lateinit var boundSensorResultObservable: BoundSensorResultObservable

    @Inject
    lateinit var statisticsManager: StatisticsManager

    @Inject
    lateinit var dbDispatcherProvider: DbDispatcherProvider

    @Inject
    lateinit var mainDbDispatcherProvider: MainDispatcherProvider

    /**
     * Cache of the latest readings keyed by sensor id. Only successful results with non-null
     * measurements overwrite an entry, and nothing here removes entries, so a sensor keeps its
     * last successful readings.
     */
    private val latestMeasurements = linkedMapOf<Long, List<Measurement>>()

    /**
     * Method injection runs after field injection, so every lateinit field above is already set
     * when the listener is registered.
     */
    @Inject
    fun initialize() {
        boundSensorResultObservable.register(this) {
            if (it is SensorResult.Success && it.measurements != null) {
                latestMeasurements[it.sensor.id] = it.measurements
            }
        }
    }

    fun process(messages: List<SmsMessage>) {
        for (message in messages) {
            val messageBody = message.messageBody
            // The body is read before launching. Each message gets its own coroutine, so messages
            // from one batch may be handled at the same time. The two patterns are checked
            // independently, so a body that matches both gets both replies.
            launchWithTry(dbDispatcherProvider.provide()) {
                // "miberen" replies to the sender with the current sensor status
                if (messageBody.matches(Configuration.RECEIVED_SMS_PATTERN.toRegex())) {
                    statisticsManager.logSmsReceived()
                    val sender = message.originatingAddress
                    val response = buildResponse()
                    val divided = smsManager.divideMessage(response)
                    // Child coroutine of the launchWithTry scope; only the send runs on the main
                    // dispatcher, after the reply has been built on the database dispatcher.
                    launch(mainDbDispatcherProvider.provide()) {
                        smsManager.sendMultipartTextMessage(sender, null, divided, null, null)
                    }
                }

                // "miberen cancel notification <phone>" removes the phone notifications for that number
                if (messageBody.matches(Configuration.RECEIVED_SMS_STOP_PATTERN.toRegex())) {
                    Timber.e("Cancelling")
                    // The find cannot return null here because the full match was just checked.
                    // Capture group 1 is taken as the target phone number.
                    val targetPhone = checkNotNull(Configuration.RECEIVED_SMS_STOP_PATTERN.toRegex().find(messageBody)).destructured.match.groupValues[1]
                    val senderPhone = message.originatingAddress
                    val notifications = getAllNotificationsUseCase()
                    // Only a sender who is itself a PHONE notification recipient, compared loosely
                    // by PhoneNumberUtils, may cancel. Anyone else gets no reply at all.
                    if (notifications.none { it.type === Notification.Type.PHONE && PhoneNumberUtils.compare(it.recipient, senderPhone) }) return@launchWithTry

                    var found = false
                    val phones = mutableListOf<String?>()
                    notifications.forEach {
                        if (it.type === Notification.Type.PHONE) {
                            phones += it.recipient
                            // Uses exact string equality, unlike the loose sender check, so the
                            // same number written in another format does not match. Every matching
                            // notification is deleted, not just the first.
                            if (it.recipient == targetPhone) {
                                deleteNotificationUseCase(it)
                                found = true
                            }
                        }
                    }

                    // When nothing was deleted, the reply lists every collected PHONE recipient
                    // joined with ", ", with null recipients included.
                    val text = if (found) "Removed notifications for phone number: $targetPhone" else "Notifications: ${phones.joinToString()}"

                    val divided = smsManager.divideMessage(text)
                    launch(mainDbDispatcherProvider.provide()) {
                        smsManager.sendMultipartTextMessage(senderPhone, null, divided, null, null)
                    }
                }
            }
        }
    }

    /**
     * Starts with the current local time, then adds one line per sensor. A sensor with an empty
     * measurement list is left out entirely. A cached sensor gets "\nname: value", and a sensor
     * read from the database gets the resource format string filled with name and value.
     */
    private suspend fun buildResponse(): String {
        val response = StringBuilder()
        response.append(DateTime.now().formatLocal(getDateTimeFormat()))

        getAllSensorsUseCase().forEach { sensor ->
            val cache = latestMeasurements[sensor.id]
            val cached = cache != null
            val measurements = if (cached) cache!! else getLastNonRestoredMeasurementsForSensorUseCase(sensor.id)
            if (measurements.isNotEmpty()) {
                // A sensor that is not available within the notification timeout shows the
                // no-signal text instead of its readings, even if readings exist.
                val value = if (sensor.isAvailable(Configuration.AVAILABILITY_NOTIFICATION_TIMEOUT))
                    formatMessage(measurements)
                else application.getString(R.string.alarm_sms_no_signal).normalized()

                val line = when (cached) {
                    true -> "\n${sensor.name.normalized()}: $value"
                    false -> application.getString(R.string.sms_sensor_status_no_cached_sensors).format(sensor.name.normalized(), value)
                }
                response.append(line)
            }
        }

        return response.toString()
    }

    /**
     * Resource format string used for the timestamp at the head of the status reply.
     */
    private fun getDateTimeFormat(): String {
        return application.getString(R.string.chart_datetime_format_over_24h)
    }

    @SuppressLint("DefaultLocale")
    private fun formatMessage(measurements: List<Measurement>): String {
        val message = StringBuilder()
        for (measurement in measurements) {
            when (measurement.measurementType) {
                Measurement.Type.TEMPERATURE -> {
                    message.append(String.format("%.1f C ", measurement.value))
                }
                Measurement.Type.PRESSURE -> {
                    message.append(String.format("%.1f hPa ", measurement.value))
                }
                Measurement.Type.HUMIDITY -> {
                    message.append(String.format("%d%% ", measurement.value.toInt()))
                }
                Measurement.Type.DIFFERENTIAL_PRESSURE -> {
                    message.append(String.format("%d Pa ", measurement.value.toInt()))
                }
                Measurement.Type.INTERNAL_AIR_QUALITY -> {
                    message.append(String.format("%d ", measurement.value.toInt()))
                }
                Measurement.Type.ALARM -> {
                    when {
                        measurement.value == 1.0 -> {
                            message.append(String.format("%s ", application.getString(R.string.alarm_state_on).normalized()))
                        }
                        measurement.value == 0.0 -> {
                            message.append(String.format("%s ", application.getString(R.string.alarm_state_off).normalized()))
                        }
                    }
                }
                Measurement.Type.LEAKAGE -> {
                    when {
                        measurement.value == 1.0 -> {
                            message.append(String.format("%s ", application.getString(R.string.alarm_leakage_state_on).normalized()))
                        }
                        measurement.value == 0.0 -> {
                            message.append(String.format("%s ", application.getString(R.string.alarm_leakage_state_off).normalized()))
                        }
                    }
                }
                else -> {
                }
            }
        }
        // Trimming every character at or below a space removes the last trailing space. An empty
        // list, or readings that add nothing, give an empty string.
        return message.toString().trim { it <= ' ' }
    }
}
