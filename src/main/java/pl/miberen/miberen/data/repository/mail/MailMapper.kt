/*
 * Converts between the MailModel row and the Mail domain object field by field, storing times as
 * Unix millisecond Longs and reading them back as klock DateTime values.
 */
package pl.miberen.miberen.data.repository.mail

import com.soywiz.klock.DateTime
import pl.miberen.miberen.domain.model.Mail

internal object MailMapper {

    /**
     * A stored -1 default time becomes a DateTime one millisecond before the epoch, not an absent
     * value.
     */
    fun map(model: MailModel): Mail = Mail(
        id = model.id,
        scheduledAt = DateTime(model.scheduledDate),
        subject = model.subject,
        recipients = model.recipients,
        body = model.body,
        attempt = model.attempt,
        nextAttemptAt = DateTime(model.attemptTime)
    )

    fun map(model: Mail): MailModel = MailModel(
        id = model.id,
        scheduledDate = model.scheduledAt.unixMillisLong,
        subject = model.subject,
        recipients = model.recipients,
        body = model.body,
        attempt = model.attempt,
        attemptTime = model.nextAttemptAt.unixMillisLong
    )
}
