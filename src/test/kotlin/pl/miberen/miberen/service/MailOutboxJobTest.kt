package pl.miberen.miberen.service

import android.app.Application
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import com.soywiz.klock.DateTime
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.miberen.miberen.data.Inline
import pl.miberen.miberen.domain.model.Mail
import pl.miberen.miberen.domain.remote.email.EmailSender
import pl.miberen.miberen.domain.usecase.mail.SendMailUseCase
import pl.miberen.miberen.remote.email.AndroidEmailSender
import pl.miberen.miberen.utils.Configuration
import java.io.File
import java.nio.file.Files
import javax.mail.Multipart

/**
 * The mail outbox's send (MailChecker's SendMailUseCase call with the SMTP settings) against
 * GreenMail on the loopback. MailChecker itself joins the build with the screens (step 5).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MailOutboxJobTest {
    private val jobs = Jobs()
    private val smtp = GreenMail(ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP)).apply {
        start()
        setUser("inspector@example.com", "inspector@example.com", "secret")
    }

    @After
    fun stopSmtp() = smtp.stop()

    /** MailChecker.sendAllMails: credentials and the SMTP settings from the preferences. */
    private fun send(password: String, mail: Mail, files: List<File>) {
        jobs.preferences.edit()
            .putString(Configuration.SMTP_HOST_KEY, "127.0.0.1")
            .putInt(Configuration.SMTP_PORT_KEY, smtp.smtp.port)
            .putBoolean(Configuration.SMTP_SSL_KEY, false)
            .commit()
        val params = SendMailUseCase.Params(
            "inspector@example.com", password,
            jobs.preferences.getInt(Configuration.SMTP_PORT_KEY, Configuration.SMTP_PORT_DEFAULT),
            jobs.preferences.getString(Configuration.SMTP_HOST_KEY, null)!!,
            jobs.preferences.getBoolean(Configuration.SMTP_SSL_KEY, Configuration.SMTP_SSL_DEFAULT),
            mail, files,
        )
        runBlocking { SendMailUseCase(Inline, Inline, AndroidEmailSender.Factory())(params) }
    }

    private fun mail() = Mail(0, DateTime.now(), "Miberen Alarm", "ops@example.com, boss@example.com", "Cold room over its limit", 0, DateTime.now())

    @Test
    fun queuedMailReachesTheServerWithItsAttachment() {
        val report = Files.createTempFile("Export", ".zip").toFile().apply { writeBytes(byteArrayOf(1, 2, 3)) }

        send("secret", mail(), listOf(report))

        val received = smtp.receivedMessages
        assertEquals(2, received.size)
        val parts = received[0].content as Multipart
        assertEquals("Miberen Alarm", received[0].subject)
        assertEquals(report.name, parts.getBodyPart(1).fileName)
    }

    @Test
    fun refusedLoginComesBackAsIncorrectLogin() {
        val error = runCatching { send("wrong", mail(), emptyList()) }.exceptionOrNull()
        assertTrue(error.toString(), error is EmailSender.IncorrectLoginException)
        assertTrue(smtp.receivedMessages.isEmpty())
    }
}
