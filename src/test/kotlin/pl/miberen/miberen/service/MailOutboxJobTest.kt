package pl.miberen.miberen.service

import android.os.Environment
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import com.soywiz.klock.DateTime
import com.soywiz.klock.minutes
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.miberen.miberen.data.Inline
import pl.miberen.miberen.data.repository.AndroidRepositoryTransaction
import pl.miberen.miberen.data.repository.filename.FilenameAndroidRepository
import pl.miberen.miberen.domain.model.Mail
import pl.miberen.miberen.domain.usecase.mail.ScheduleMailUseCase
import pl.miberen.miberen.service.background.BackgroundService
import pl.miberen.miberen.utils.Configuration
import java.io.File
import javax.mail.Multipart

/**
 * The mail outbox as BackgroundService runs it: MailChecker sends the queued mails through the
 * SMTP server the settings name (GreenMail on the loopback) and keeps a refused one for later.
 */
@RunWith(RobolectricTestRunner::class)
class MailOutboxJobTest {
    private val started = Started()
    private val smtp = GreenMail(ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP)).apply {
        start()
        setUser("inspector@example.com", "inspector@example.com", "secret")
    }

    @Before
    fun mailSetUpAndChecksEverySecond() {
        // A check sends without waiting for the send to end, so the period leaves time for one.
        started.shorten(Configuration::class.java, "CYCLIC_TASK_INITIAL_DELAY", 0)
        started.shorten(Configuration::class.java, "CYCLIC_TASK_PERIOD", 1_000)
        login("secret")
    }

    @After
    fun stop() {
        started.stop()
        smtp.stop()
    }

    /** What the mail settings dialog saves, with the SMTP settings pointing at the stand-in. */
    private fun login(password: String) = started.preferences.edit()
        .putBoolean("gmail login correct", true)
        .putString("gmail address tag", "inspector@example.com")
        .putString("gmail password tag", password)
        .putString(Configuration.SMTP_HOST_KEY, "127.0.0.1")
        .putInt(Configuration.SMTP_PORT_KEY, smtp.smtp.port)
        .putBoolean(Configuration.SMTP_SSL_KEY, false)
        .commit()

    private fun queue(vararg files: String) = runBlocking {
        ScheduleMailUseCase(Inline, Inline, FilenameAndroidRepository(), started.mails, AndroidRepositoryTransaction())(
            ScheduleMailUseCase.Params(
                Mail(0, DateTime.now(), "Miberen Alarm", "ops@example.com, boss@example.com", "Cold room over its limit", 0, DateTime.now()),
                files.toList()
            )
        )
    }

    @Test
    fun queuedMailIsSentWithItsAttachmentWhichIsThenDeleted() {
        val report = File(Environment.getExternalStorageDirectory(), "Export.zip").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        queue(report.name)

        started.start(BackgroundService::class.java)

        val received = awaitValue { smtp.receivedMessages.takeIf { it.size == 2 } }
        assertEquals("Miberen Alarm", received[0].subject)
        assertEquals(report.name, (received[0].content as Multipart).getBodyPart(1).fileName)
        awaitValue { started.mails.getAll().isEmpty().takeIf { it } }
        assertFalse(report.exists())
    }

    @Test
    fun refusedMailIsKeptAndRetriedAfterItsDelay() {
        login("wrong")
        queue()
        started.start(BackgroundService::class.java)

        // Refused: counted once and put off for five minutes, across the following checks.
        val refused = awaitValue(10_000) { started.mails.getAll().single().takeIf { it.attempt == 1 } }
        Thread.sleep(2_000)
        assertEquals(1, started.mails.getAll().single().attempt)
        assertTrue(smtp.receivedMessages.isEmpty())

        // The login mended and the five minutes past: the next check sends it.
        login("secret")
        started.mails.update(refused.copy(nextAttemptAt = DateTime.now() - 6.minutes))
        awaitValue(10_000) { smtp.receivedMessages.ifEmpty { null } }
        awaitValue { started.mails.getAll().isEmpty().takeIf { it } }
    }
}
