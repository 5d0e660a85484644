/*
 * A mail record with fixed subject, recipients and schedule time, plus a mutable body, attempt
 * count and next attempt time.
 */
package pl.miberen.miberen.domain.model

import com.soywiz.klock.DateTime

data class Mail(
    val id: Long,
    val scheduledAt: DateTime,
    val subject: String,
    val recipients: String,
    var body: String,
    var attempt: Int,
    var nextAttemptAt: DateTime
)
