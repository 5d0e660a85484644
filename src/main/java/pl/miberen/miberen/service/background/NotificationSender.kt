/*
 * Delivers one alert message to every recipient in the list, as an SMS for PHONE notifications and
 * as a scheduled mail for EMAIL ones. Both collaborators are field-injected lateinit properties,
 * so send must run only after injection. An empty list sends nothing.
 */
package pl.miberen.miberen.service.background

import android.telephony.SmsManager
import com.soywiz.klock.DateTime
import pl.miberen.miberen.domain.doNothing
import pl.miberen.miberen.domain.model.Mail
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.usecase.mail.ScheduleMailUseCase
import pl.miberen.miberen.utils.extensions.normalized
import timber.log.Timber
import javax.inject.Inject

class NotificationSender @Inject constructor() {
    @Inject
    lateinit var scheduleMailUseCase: ScheduleMailUseCase
    @Inject
    lateinit var smsManager: SmsManager

    fun send(notifications: List<Notification>, message: String) {
        notifications.forEach { notification ->
            when (notification.type) {
                Notification.Type.PHONE -> {
                    // The normalized message is split into SMS-sized parts and sent as one
                    // multipart message. The sent and delivery intents are null, so no delivery
                    // result comes back here.
                    val parts = SmsManager.getDefault().divideMessage(message.normalized())
                    smsManager.sendMultipartTextMessage(
                        notification.recipient, null, parts, null, null
                    )
                }
                Notification.Type.EMAIL -> {
                    val now = DateTime.now()
                    val scheduledEmail = Mail(
                        0L,
                        now,
                        "Miberen Alarm",
                        notification.recipient,
                        message,
                        0,
                        now
                    )
                    // A successful result is ignored through doNothing. Failures are only logged
                    // with Timber.e.
                    scheduleMailUseCase(ScheduleMailUseCase.Params(scheduledEmail, listOf()),
                        ::doNothing,
                        Timber::e
                    )
                }
            }
        }
    }
}
