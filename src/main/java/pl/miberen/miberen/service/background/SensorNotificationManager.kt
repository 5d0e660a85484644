package pl.miberen.miberen.service.background

import android.app.Application
import com.soywiz.klock.DateTime
import java.util.Locale
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Alert
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.usecase.alert.DeleteAlertUseCase
import pl.miberen.miberen.domain.usecase.alert.GetAlertBySensorAndAlarmType
import pl.miberen.miberen.domain.usecase.alert.InsertAlertUseCase
import pl.miberen.miberen.domain.usecase.event.InsertEventUseCase
import pl.miberen.miberen.domain.usecase.measurement.GetLastNonRestoredMeasurementsForSensorUseCase
import pl.miberen.miberen.domain.usecase.notification.GetNotificationByAlarmTypeEnabledUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase
import pl.miberen.miberen.observable.BoundSensorResultObservable
import pl.miberen.miberen.utils.Configuration
import pl.miberen.miberen.utils.extensions.doNothing
import timber.log.Timber

class SensorNotificationManager @Inject constructor() {

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var deleteAlertUseCase: DeleteAlertUseCase

    @Inject
    lateinit var getAlertBySensorAndAlarmType: GetAlertBySensorAndAlarmType

    @Inject
    lateinit var getAllSensorsUseCase: GetAllSensorsUseCase

    @Inject
    lateinit var getLastNonRestoredMeasurementsForSensorUseCase: GetLastNonRestoredMeasurementsForSensorUseCase

    @Inject
    lateinit var getNotificationByAlarmTypeEnabledUseCase: GetNotificationByAlarmTypeEnabledUseCase

    @Inject
    lateinit var insertAlertUseCase: InsertAlertUseCase

    @Inject
    lateinit var insertEventUseCase: InsertEventUseCase

    @Inject
    lateinit var notificationSender: NotificationSender

    @Inject
    lateinit var sensorResultObservable: BoundSensorResultObservable

    suspend fun checkSensorAvailability() {
        // The enabled SENSOR notifications are read once and shared by every sensor in this pass.
        val notifications = getNotificationByAlarmTypeEnabledUseCase.invoke(Notification.AlarmType.SENSOR)
        getAllSensorsUseCase().forEach { sensor ->
            val measurements = getLastNonRestoredMeasurementsForSensorUseCase(sensor.id)
            // This uses the notification timeout. The shorter-lived availability check in verify
            // uses AVAILABILITY_TIMEOUT.
            val isSensorAvailable = sensor.isAvailable(Configuration.AVAILABILITY_NOTIFICATION_TIMEOUT)
            val params = GetAlertBySensorAndAlarmType.Params(sensor.id, Notification.AlarmType.SENSOR)
            verify(
                alert = getAlertBySensorAndAlarmType.invoke(params),
                measurements = measurements,
                available = isSensorAvailable,
                sensor = sensor,
                notifications = notifications,
            )
        }
    }

    private fun verify(
        alert: Alert?,
        measurements: List<Measurement>,
        available: Boolean,
        sensor: Sensor,
        notifications: List<Notification>,
    ) {
        // The stored SENSOR alert marks a sensor as already reported lost, so the lost message
        // goes out once per outage. While the alert exists and the sensor stays unavailable, no
        // branch matches and nothing is repeated. If saving the alert fails, the next pass sends
        // the lost message again.
        if (alert == null && !available) {
            Timber.i("Sensor $sensor is lost")
            val message = createMessage(sensor, measurements, Event.Type.SENSOR_LOST)
            notificationSender.send(notifications, message)
            saveAlert(sensor, Notification.AlarmType.SENSOR)
            insertEvent(Event.Type.SENSOR_LOST, sensor, notifications)
        } else if (alert != null && available) {
            Timber.i("Sensor $sensor is no longer lost")
            val message = createMessage(sensor, measurements, Event.Type.SENSOR_BACK)
            insertEvent(Event.Type.SENSOR_BACK, sensor, notifications)
            notificationSender.send(notifications, message)
            deleteAlert(alert)
        } else if (alert == null && available && !sensor.isAvailable(Configuration.AVAILABILITY_TIMEOUT)) {
            // Still within the notification timeout but past the availability timeout: refresh the sensor
            sensorResultObservable.refreshSensor(sensor)
        }
    }

    private fun insertEvent(eventType: Event.Type, sensor: Sensor, notifications: List<Notification>) {
        val event = Event(
            date = DateTime.now(),
            id = 0,
            phones = notifications.filter { it.type == Notification.Type.PHONE }.map { it.recipient },
            emails = notifications.filter { it.type == Notification.Type.EMAIL }.map { it.recipient },
            sensorId = sensor.id,
            type = eventType,
        )
        // Insert, save and delete run through callbacks whose errors are only logged, so a failure
        // never stops the loop over sensors.
        insertEventUseCase.invoke(
            param = event,
            onComplete = { doNothing(it) },
            onError = { Timber.e(it) },
        )
    }

    private fun saveAlert(sensor: Sensor, type: Notification.AlarmType) {
        val alarmEntity = Alert(
            0,
            sensor.id,
            type,
            null,
            DateTime.now(),
            DateTime.now(),
        )
        insertAlertUseCase.invoke(
            param = alarmEntity,
            onComplete = { doNothing() },
            onError = { Timber.e(it) }
        )
    }

    private fun deleteAlert(alert: Alert) {
        deleteAlertUseCase.invoke(
            param = alert,
            onComplete = { doNothing() },
            onError = { Timber.e(it) },
        )
    }

    private fun createMessage(sensor: Sensor, measurements: List<Measurement>, type: Event.Type): String {
        val measurementsMessage = getMeasurementsString(measurements)
        return NotificationEventFormatter.formatAvailabilityEvent(application, type, sensor, measurementsMessage)
    }

    /**
     * Each fragment ends with ". ", so fragments join without a separator and the result keeps a
     * trailing space. An empty list gives an empty string.
     */
    private fun getMeasurementsString(measurements: List<Measurement>): String {
        val builder = StringBuilder()
        for (measurement in measurements) {
            builder.append(toMessage(measurement))
        }
        return builder.toString()
    }

    private fun toMessage(measurement: Measurement): String {
        return when (measurement.measurementType) {
            // Locale.US keeps the decimal point regardless of device locale, so 21.45 prints as
            // "21.5" and never "21,5".
            Measurement.Type.TEMPERATURE ->
                "${application.getString(R.string.alarm_temperature_title)} " +
                    "(${measurement.slot}): ${String.format(Locale.US, "%.1f", measurement.value)} C. "
            // toInt() truncates rather than rounds, so 45.9 prints as "45% RH".
            Measurement.Type.HUMIDITY ->
                "${application.getString(R.string.alarm_humidity_title)} " +
                    "(${measurement.slot}): ${String.format(Locale.US, "%d", measurement.value.toInt())}% RH. "
            Measurement.Type.PRESSURE ->
                "${application.getString(R.string.alarm_pressure_title)} " +
                    "(${measurement.slot}): ${String.format(Locale.US, "%.1f", measurement.value)} hPa. "
            Measurement.Type.DIFFERENTIAL_PRESSURE ->
                "${application.getString(R.string.alarm_differential_pressure_title)} " +
                    "(${measurement.slot}): ${String.format(Locale.US, "%d", measurement.value.toInt())} Pa. "
            Measurement.Type.INTERNAL_AIR_QUALITY ->
                "${application.getString(R.string.alarm_internal_air_quality_title)} " +
                    "(${measurement.slot}): ${String.format(Locale.US, "%d", measurement.value.toInt())}. "
            // Only a value of exactly 1.0 reads as on. Any other value, including 0.5 or 2.0,
            // reads as off.
            Measurement.Type.ALARM ->
                "${application.getString(R.string.alarm_title)} (${measurement.slot}): " +
                    "${
                        if (measurement.value == 1.0) application.getString(R.string.alarm_state_on)
                        else application.getString(R.string.alarm_state_off)
                    }. "
            Measurement.Type.LEAKAGE ->
                "${application.getString(R.string.alarm_leakage_title)} (${measurement.slot}): " +
                    "${
                        if (measurement.value == 1.0) application.getString(R.string.alarm_leakage_state_on)
                        else application.getString(R.string.alarm_leakage_state_off)
                    }. "
        }
    }
}
