/*
 * Turns a sensor's fresh readings and status flags into stored alerts, events, notifications and
 * measurement status changes. The `check` method runs each measurement through its threshold and
 * then compares battery and encryption status with the alert stored for that sensor. An alert's
 * presence marks an open exceedance, its `date` is when it opened, and its `lastCheck` is when a
 * notification was last sent for it. Each state change writes an event listing the phone and email
 * recipients and marks the measurement TRIGGERED. Readings from other slots taken at the same
 * instant as a changed one are marked TRIGGERED too.
 */
package pl.miberen.miberen.service.background

import android.app.Application
import android.content.SharedPreferences

import com.soywiz.klock.DateTime
import com.soywiz.klock.minutes

import javax.inject.Inject

import pl.miberen.miberen.domain.launchWithTry
import pl.miberen.miberen.domain.sortedByDateAsc
import pl.miberen.miberen.domain.model.Alert
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Event.Type
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.model.Notification.AlarmType
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.model.Sensor.EncryptionStatus
import pl.miberen.miberen.domain.usecase.alert.DeleteAlertUseCase
import pl.miberen.miberen.domain.usecase.alert.GetAlertBySensorAlarmTypeAndSlot
import pl.miberen.miberen.domain.usecase.alert.GetAlertBySensorAndAlarmType
import pl.miberen.miberen.domain.usecase.alert.InsertAlertUseCase
import pl.miberen.miberen.domain.usecase.alert.UpdateAlertUseCase
import pl.miberen.miberen.domain.usecase.event.InsertEventUseCase
import pl.miberen.miberen.domain.usecase.measurement.InsertMeasurementUseCase
import pl.miberen.miberen.domain.usecase.measurement.UpdateMeasurementUseCase
import pl.miberen.miberen.domain.usecase.notification.GetNotificationByAlarmTypeEnabledUseCase
import pl.miberen.miberen.domain.usecase.threshold.GetThresholdByIdUseCase
import pl.miberen.miberen.service.background.guard.ThresholdGuard
import pl.miberen.miberen.utils.extensions.doNothing
import pl.miberen.miberen.utils.extensions.hasExceededRange

import timber.log.Timber

class NotificationManager @Inject constructor() {
    @Inject
    lateinit var application: Application

    @Inject
    lateinit var deleteAlertUseCase: DeleteAlertUseCase

    @Inject
    lateinit var getAlertBySensorAlarmTypeAndSlot: GetAlertBySensorAlarmTypeAndSlot

    @Inject
    lateinit var getAlertBySensorAndAlarmType: GetAlertBySensorAndAlarmType

    @Inject
    lateinit var getNotificationByAlarmTypeEnabledUseCase: GetNotificationByAlarmTypeEnabledUseCase

    @Inject
    lateinit var getThresholdByIdUseCase: GetThresholdByIdUseCase

    @Inject
    lateinit var insertAlertUseCase: InsertAlertUseCase

    @Inject
    lateinit var insertEventUseCase: InsertEventUseCase

    @Inject
    lateinit var insertMeasurementUseCase: InsertMeasurementUseCase

    @Inject
    lateinit var notificationSender: NotificationSender

    @Inject
    lateinit var preferences: SharedPreferences

    /**
     * Guards keyed by measurement type; a measurement whose type has no guard here is skipped
     * entirely, and the guard's `type` is what alerts are stored under.
     */
    @Inject
    lateinit var thresholdGuards: ThresholdGuard.GuardMap

    @Inject
    lateinit var updateAlertUseCase: UpdateAlertUseCase

    @Inject
    lateinit var updateMeasurementUseCase: UpdateMeasurementUseCase

    fun check(sensor: Sensor, measurements: List<Measurement>?) {
        // Measurement checks run first, then battery, then encryption, all inside one
        // `launchWithTry` block; a null list skips only the measurement part.
        launchWithTry {
            measurements?.let { checkMeasurements(sensor, it) }
            // Battery uses the default `isUnexpectedState`, so a healthy battery clears an open
            // battery alert.
            checkParameter(sensor, AlarmType.BATTERY, !sensor.isBatteryOk)
            checkParameter(
                sensor,
                AlarmType.ENCRYPTION,
                sensor.encryptionStatus == EncryptionStatus.DISABLED_UNEXPECTED,
                sensor.encryptionStatus == EncryptionStatus.ENABLED
            )
        }
    }

    private suspend fun checkMeasurements(sensor: Sensor, measurements: List<Measurement>) {
        val exceededMeasurements = mutableListOf<Measurement>()
        // Binary sensors are handled oldest first, so consecutive readings of one slot are
        // evaluated in time order; other sensors keep the order they arrived in.
        val ordered = if (sensor.isBinary())
            measurements.sortedByDateAsc()
        else
            measurements

        // RESTORED and invalid readings are never evaluated, but they stay in `ordered` and can
        // still be marked TRIGGERED by the synchronization below.
        ordered.filter { it.status != Measurement.Status.RESTORED && it.isValid }.forEach { measurement ->
            val alarmType = measurement.measurementType.toAlarmType() ?: run {
                Timber.w("No alarmType available for $measurement")
                return@forEach
            }
            val notifications = getNotificationByAlarmTypeEnabledUseCase(alarmType)
            val guard = thresholdGuards[measurement.measurementType] ?: return@forEach
            // A measurement that reaches this point without a threshold id throws
            // IllegalStateException.
            val thresholdId = checkNotNull(measurement.thresholdId)
            val threshold = getThresholdByIdUseCase(thresholdId)
            val params = GetAlertBySensorAlarmTypeAndSlot.Params(
                sensor.id,
                guard.type,
                measurement.slot
            )

            val hasExceededRange = measurement.hasExceededRange(threshold)
            val alarmDelay = threshold.alarmDelayMinutes
            // The open alert is looked up per sensor, alarm type and slot, so each slot of a
            // multi-slot sensor has its own alert.
            val sensorAlert = getAlertBySensorAlarmTypeAndSlot(params)
            val hasExceededMeasurement = processMeasurement(
                measurement,
                sensor,
                guard.type,
                sensorAlert,
                hasExceededRange,
                alarmDelay,
                notifications
            )
            if (hasExceededMeasurement) {
                exceededMeasurements.add(measurement)
            }
        }
        if (exceededMeasurements.isNotEmpty()) {
            synchronizeRemainingMeasurements(ordered, exceededMeasurements)
        }
    }

    private fun processMeasurement(
        measurement: Measurement,
        sensor: Sensor,
        alarmType: AlarmType,
        sensorAlert: Alert?,
        hasExceededRange: Boolean,
        alarmDelay: Int,
        notifications: List<Notification>
    ): Boolean {
        // Lazy so the event type is only computed in branches that write an event or send a
        // message.
        val eventType by lazy { getEventTypeForAlarmType(alarmType, hasExceededRange) }
        // Returns true only when the alert state changed, either opened or cleared; repeated or
        // delayed notices return false and do not trigger slot synchronization.
        return if (hasExceededRange && sensorAlert == null) {
            val alert = Alert(
                id = 0,
                sensorId = sensor.id,
                slot = measurement.slot,
                type = alarmType,
                date = DateTime.now(),
                lastCheck = if (alarmDelay == 0) DateTime.now() else null
            )
            Timber.i("Measurement ${measurement.id} exceeded threshold")
            insertAlertUseCase(
                alert,
                { logAlertInserted(alert) },
                Timber::e
            )
            updateMeasurement(measurement)
            insertEvent(
                eventType,
                sensor,
                notifications,
                measurement
            )
            if (alarmDelay == 0) {
                sendMeasurementNotification(
                    eventType,
                    sensor,
                    measurement,
                    notifications
                )
            }
            true
        } else if (
            !hasExceededRange &&
            sensorAlert != null
        ) {
            Timber.i("Measurement ${measurement.id} does not exceed threshold anymore")
            // With a delay, the back-to-normal notice is only sent if the exceedance notice was
            // sent. Example: delay 10, alert opened 12:00, reading normal at 12:05 with
            // `lastCheck` null gives no message, and the alert is still deleted.
            val shouldSendExceedanceReturningMessage = shouldSendExceedanceReturningMessage(
                alarmDelay,
                sensorAlert
            )
            if (shouldSendExceedanceReturningMessage) {
                sendMeasurementNotification(
                    eventType,
                    sensor,
                    measurement,
                    notifications
                )
            }
            deleteAlertUseCase(
                sensorAlert,
                { logAlertDeleted(sensorAlert) },
                Timber::e
            )
            updateMeasurement(measurement)
            insertEvent(
                eventType,
                sensor,
                notifications,
                measurement
            )
            true
        } else if (hasExceededRange && sensorAlert != null) {
            val shouldSendDelayedExceedanceMessage = shouldSendDelayedExceedanceMessage(
                alarmDelay,
                sensorAlert
            )
            // Sends the first notice once the delay has elapsed, then stamps `lastCheck` so this
            // branch does not fire again for the same alert.
            if (shouldSendDelayedExceedanceMessage) {
                Timber.i("Sending delayed notification with measurement ${measurement.id}")
                sendMeasurementNotification(
                    eventType,
                    sensor,
                    measurement,
                    notifications
                )
                updateAlertLastCheck(sensorAlert)
                false
            } else {
                // No repeats while the delayed first notice is still pending.
                val lastCheck = sensorAlert.lastCheck ?: return false
                // -1 means that repeated notifications are turned off
                val repeatNotificationMinutes =
                    preferences.getString("alarms_repeat_notification", "-1")?.toIntOrNull()

                if (repeatNotificationMinutes != null && repeatNotificationMinutes != -1) {
                    // Example: `lastCheck` 12:00 and 30 minutes gives nothing at 12:20, a repeat
                    // at 12:31, and the new stamp restarts the interval.
                    if (!(lastCheck + repeatNotificationMinutes.minutes).hasPassed()) {
                        return false
                    }
                    Timber.i("Sending repeated notification with measurement ${measurement.id}")
                    sendMeasurementNotification(
                        eventType,
                        sensor,
                        measurement,
                        notifications,
                        repeated = true
                    )
                    updateAlertLastCheck(sensorAlert)
                }
                false
            }
        } else {
            false
        }
    }

    /**
     * By default, being out of the alarm state clears the alert. For encryption, an alert opens on
     * DISABLED_UNEXPECTED and is cleared only on ENABLED. Any other status leaves an existing
     * alert as it is.
     */
    private suspend fun checkParameter(
        sensor: Sensor,
        alarmType: AlarmType,
        isInAlarmState: Boolean,
        isUnexpectedState: Boolean = !isInAlarmState
    ) {
        // Recipients are fetched for the parameter's alarm type even when no change follows.
        val notifications = getNotificationByAlarmTypeEnabledUseCase(alarmType)
        val sensorAlert =
            getAlertBySensorAndAlarmType(GetAlertBySensorAndAlarmType.Params(sensor.id, alarmType))
        // Parameter alerts are looked up without a slot, one per sensor and alarm type.
        validateSensorAlert(sensor, alarmType, notifications, sensorAlert, isInAlarmState, isUnexpectedState)
    }

    private fun validateSensorAlert(
        sensor: Sensor,
        alarmType: AlarmType,
        notifications: List<Notification>,
        sensorAlert: Alert?,
        isInAlarmState: Boolean,
        isUnexpectedState: Boolean = !isInAlarmState
    ) {
        // For parameters the alarm-state flag selects between, for example, BATTERY_LOW and
        // BATTERY_OK.
        val eventType by lazy { getEventTypeForAlarmType(alarmType, isInAlarmState) }
        // Built lazily because only the two changing branches send it.
        val message by lazy {
            NotificationEventFormatter.formatSensorEvent(
                application,
                eventType,
                sensor.name,
                sensor.lastSeenAt
            )
        }
        if (isInAlarmState && sensorAlert == null) {
            Timber.i("Parameter $alarmType is in alert state for sensor ${sensor.serial}")
            // Parameter alarms have no delay: the message is sent before the alert is stored, and
            // `lastCheck` is set at once.
            notificationSender.send(notifications, message)
            insertAlertUseCase(
                Alert(
                    id = 0,
                    sensorId = sensor.id,
                    type = alarmType,
                    slot = null,
                    date = DateTime.now(),
                    lastCheck = DateTime.now()
                ),
                ::doNothing,
                Timber::e
            )
            insertEvent(eventType, sensor, notifications)
        } else if (isUnexpectedState && sensorAlert != null) {
            Timber.i("Parameter $alarmType is no longer in alert state for sensor ${sensor.serial}")
            notificationSender.send(notifications, message)
            deleteAlertUseCase(
                sensorAlert,
                ::doNothing,
                Timber::e
            )
            insertEvent(eventType, sensor, notifications)
        }
    }

    private fun shouldSendExceedanceReturningMessage(
        alarmDelay: Int,
        sensorAlert: Alert
    ): Boolean {
        val isAlertDelayed = alarmDelay != 0
        val alarmDelaySinceExceedance = sensorAlert.date + alarmDelay.minutes
        val alarmAlreadyReported = sensorAlert.lastCheck != null
        // Undelayed alerts always get a back-to-normal notice; delayed ones need both the delay
        // elapsed since `date` and a non-null `lastCheck`.
        return !isAlertDelayed || (alarmDelaySinceExceedance.hasPassed() && alarmAlreadyReported)
    }

    private fun shouldSendDelayedExceedanceMessage(
        alarmDelay: Int,
        sensorAlert: Alert
    ): Boolean {
        val alarmDelaySinceExceedance = sensorAlert.date + alarmDelay.minutes
        val alarmAlreadyReported = sensorAlert.lastCheck != null
        // True only for a delayed alert whose delay has run out and which has not been reported;
        // with delay 15 and `date` 09:00, a check at 09:16 with `lastCheck` null passes.
        return alarmDelay != 0 &&
            alarmDelaySinceExceedance.hasPassed() &&
            !alarmAlreadyReported
    }

    // Marks as triggered the measurements taken at the same time as the exceeded ones, but in other slots
    private fun synchronizeRemainingMeasurements(
        allMeasurements: List<Measurement>,
        exceededMeasurements: List<Measurement>
    ) {
        // Groups the changed readings by timestamp, keeping first-seen order; several slots can
        // share one date.
        val exceededMeasurementsMap = LinkedHashMap<DateTime, MutableList<Measurement>>().apply {
            exceededMeasurements.forEach { measurement ->
                getOrPut(measurement.date, { mutableListOf() }).add(measurement)
            }
        }

        exceededMeasurementsMap.entries.forEach { (date, exceeded) ->
            allMeasurements
                .filter {
                    // Example: slot 1 changed at 10:00 and readings for slots 1, 2 and 3 exist at
                    // 10:00, so slots 2 and 3 are updated.
                    it.date == date && !exceeded.map { it.slot }.contains(it.slot)
                }
                .forEach {
                    updateMeasurement(it)
                }
        }
    }

    private fun updateMeasurement(measurement: Measurement) {
        // Mutates the passed object before persisting, so callers holding it see TRIGGERED as
        // well.
        measurement.status = Measurement.Status.TRIGGERED
        // An id of 0 marks a reading not yet stored, so it is inserted rather than updated.
        if (measurement.id == 0L) {
            insertMeasurementUseCase(measurement, ::logMeasurementInserted, Timber::e)
        } else {
            updateMeasurementUseCase(measurement, { logMeasurementUpdated(measurement) }, Timber::e)
        }
    }

    private fun updateAlertLastCheck(alert: Alert) {
        // The new `lastCheck` goes into a copy; the `Alert` passed in keeps its old value.
        val updatedAlert = alert.copy(lastCheck = DateTime.now())
        updateAlertUseCase(updatedAlert, { logAlertUpdated(updatedAlert) }, Timber::e)
    }

    private fun insertEvent(
        eventType: Type,
        sensor: Sensor,
        notifications: List<Notification>,
        measurement: Measurement? = null
    ) {
        // Recipients are split by channel; notifications of any other type are left out of the
        // event.
        val phoneNotifications = notifications
            .filter { it.type == Notification.Type.PHONE }
            .map { it.recipient }
        val emailNotifications = notifications
            .filter { it.type == Notification.Type.EMAIL }
            .map { it.recipient }
        // Parameter events have no measurement, so they carry a null measurement id and the
        // current time.
        val event = Event(
            sensorId = sensor.id,
            measurementId = measurement?.id,
            date = measurement?.date ?: DateTime.now(),
            type = eventType,
            phones = phoneNotifications,
            emails = emailNotifications
        )
        insertEventUseCase(event, ::logEventInserted, Timber::e)
    }

    /**
     * `repeated` is passed to the formatter so repeat notices can be worded differently from the
     * first one.
     */
    private fun sendMeasurementNotification(
        eventType: Type,
        sensor: Sensor,
        measurement: Measurement,
        notifications: List<Notification>,
        repeated: Boolean = false
    ) {
        val message = NotificationEventFormatter.formatMeasurementEvent(
            application,
            eventType,
            sensor.name,
            measurement,
            repeated
        )
        notificationSender.send(notifications, message)
    }

    /**
     * Maps an alarm type plus the exceeded flag to the matching exceeded or back-to-normal event
     * type; for parameters the flag is the alarm-state value.
     */
    private fun getEventTypeForAlarmType(alarmType: AlarmType, hasExceededRange: Boolean) = when (alarmType) {
        AlarmType.TEMPERATURE ->
            if (hasExceededRange) Type.TEMPERATURE_THRESHOLD_EXCEEDED else Type.TEMPERATURE_THRESHOLD_BACK_TO_NORMAL

        AlarmType.HUMIDITY ->
            if (hasExceededRange) Type.HUMIDITY_THRESHOLD_EXCEEDED else Type.HUMIDITY_THRESHOLD_BACK_TO_NORMAL

        AlarmType.PRESSURE ->
            if (hasExceededRange) Type.PRESSURE_THRESHOLD_EXCEEDED else Type.PRESSURE_THRESHOLD_BACK_TO_NORMAL

        AlarmType.DIFFERENTIAL_PRESSURE ->
            if (hasExceededRange) {
                Type.DIFFERENTIAL_PRESSURE_THRESHOLD_EXCEEDED
            } else {
                Type.DIFFERENTIAL_PRESSURE_THRESHOLD_BACK_TO_NORMAL
            }

        AlarmType.INTERNAL_AIR_QUALITY ->
            if (hasExceededRange) Type.IAQ_THRESHOLD_EXCEEDED else Type.IAQ_THRESHOLD_BACK_TO_NORMAL

        AlarmType.BATTERY ->
            if (hasExceededRange) Type.BATTERY_LOW else Type.BATTERY_OK

        AlarmType.ENCRYPTION ->
            if (hasExceededRange) Type.ENCRYPTION_OFF else Type.ENCRYPTION_ON

        AlarmType.ALARM ->
            if (hasExceededRange) Type.ALARM_ON else Type.ALARM_OFF

        AlarmType.SENSOR ->
            if (hasExceededRange) Type.SENSOR_LOST else Type.SENSOR_BACK

        AlarmType.LEAKAGE ->
            if (hasExceededRange) Type.LEAKAGE_DETECTED else Type.LEAKAGE_NOT_DETECTED

        AlarmType.POWER ->
            if (hasExceededRange) Type.POWER_LOST else Type.POWER_BACK
    }

    /**
     * Maps each listed measurement type to the alarm type of the same name, which selects the
     * enabled notifications for it.
     */
    private fun Measurement.Type.toAlarmType(): AlarmType? = when (this) {
        Measurement.Type.TEMPERATURE -> AlarmType.TEMPERATURE
        Measurement.Type.HUMIDITY -> AlarmType.HUMIDITY
        Measurement.Type.PRESSURE -> AlarmType.PRESSURE
        Measurement.Type.DIFFERENTIAL_PRESSURE -> AlarmType.DIFFERENTIAL_PRESSURE
        Measurement.Type.INTERNAL_AIR_QUALITY -> AlarmType.INTERNAL_AIR_QUALITY
        Measurement.Type.ALARM -> AlarmType.ALARM
        Measurement.Type.LEAKAGE -> AlarmType.LEAKAGE
    }

    private fun logAlertDeleted(alert: Alert) = Timber.i("Alert deleted: $alert")

    private fun logAlertInserted(alert: Alert) = Timber.i("Alert inserted: $alert")

    private fun logAlertUpdated(alert: Alert) = Timber.i("Alert updated: $alert")

    private fun logMeasurementInserted(measurement: Measurement) =
        Timber.i("Measurement stored (TRIGGERED): $measurement")

    private fun logMeasurementUpdated(measurement: Measurement) =
        Timber.i("Measurement updated (TRIGGERED): $measurement")

    private fun logEventInserted(event: Event) = Timber.i("Event inserted: $event")

    /**
     * Strictly after now, so a deadline equal to the current instant has not passed.
     */
    private fun DateTime.hasPassed() = DateTime.now() > this
}
