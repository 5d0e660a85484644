/*
 * When the power supply changes state, this fetches the recipients enabled for POWER alarms,
 * stores one event per sensor with the phone and email recipient lists, then formats a power-back
 * or power-lost message and passes it to the sender. The three use cases are field-injected, so
 * they must be set before notifyPowerSupply runs.
 */
package pl.miberen.miberen.service.background.power

import android.app.Application
import com.soywiz.klock.DateTime
import javax.inject.Inject
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.usecase.notification.GetNotificationByAlarmTypeEnabledUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase
import pl.miberen.miberen.domain.usecase.event.InsertEventUseCase
import pl.miberen.miberen.service.background.NotificationEventFormatter
import pl.miberen.miberen.service.background.NotificationSender
import pl.miberen.miberen.utils.extensions.doNothing
import timber.log.Timber

class PowerNotificationManager @Inject constructor(
    private val notificationSender: NotificationSender,
    private val application: Application
) {

    @Inject
    lateinit var getAllSensorsUseCase: GetAllSensorsUseCase

    @Inject
    lateinit var getNotificationsByAlarmTypeEnabledUseCase: GetNotificationByAlarmTypeEnabledUseCase

    @Inject
    lateinit var insertEventUseCase: InsertEventUseCase

    /**
     * The formatter gets the application as context and the same timestamp as the stored events,
     * so the message and the records agree.
     */
    private fun createPowerSupplyPlugged(date: DateTime) =
        NotificationEventFormatter.formatPowerEvent(application, Event.Type.POWER_BACK, date)

    private fun createPowerSupplyUnplugged(date: DateTime) =
        NotificationEventFormatter.formatPowerEvent(application, Event.Type.POWER_LOST, date)

    suspend fun notifyPowerSupply(isConnected: Boolean) {
        val recipients = getNotificationsByAlarmTypeEnabledUseCase(Notification.AlarmType.POWER)
        val date = DateTime.now()
        val eventType = if (isConnected) Event.Type.POWER_BACK else Event.Type.POWER_LOST

        // Recipients are split by type so each stored event keeps its own phone and email lists;
        // other types are left out of the event.
        val phoneNumbers = recipients
            .filter { it.type == Notification.Type.PHONE }
            .map { it.recipient }

        val emails = recipients
            .filter { it.type == Notification.Type.EMAIL }
            .map { it.recipient }

        // With no sensors, nothing is stored, but the message is still sent below.
        getAllSensorsUseCase().forEach { sensor ->
            Event(
                0L,
                sensor.id,
                null,
                date,
                eventType,
                phoneNumbers,
                emails
            ).also {
                // The insert result is ignored; a failure is only logged, so one failed insert
                // does not stop the other sensors or the sending.
                insertEventUseCase(it, ::doNothing, Timber::e)
            }
        }

        val notificationData =
            if (isConnected) createPowerSupplyPlugged(date) else createPowerSupplyUnplugged(date)

        Timber.i("Power event (isConnected: $isConnected) sent")

        // Gets the unfiltered recipient list, not just the phone and email entries used for the
        // events.
        notificationSender.send(recipients, notificationData)
    }
}
