/*
 * Sends the stored outgoing mails over SMTP and retries failed sends with a growing delay. run
 * loads every stored mail with its attachment names, and sendAllMails reads the credentials and
 * SMTP settings from shared preferences, then handles each mail. It skips mails still inside their
 * delay window, deletes mails past the attempt cap, and sends the rest. A sent mail is deleted
 * along with its files, while a failed one gets its attempt count, next-attempt time and body
 * updated and saved. The firstRun flag stays true until the first run that finds mail configured,
 * and while it holds no mail is postponed and no attempt is counted.
 */
package pl.miberen.miberen.service.background

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.os.Environment
import androidx.annotation.VisibleForTesting
import com.soywiz.klock.DateTime
import com.soywiz.klock.TimeSpan
import com.soywiz.klock.minutes
import java.io.File
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.di.scope.ForApplication
import pl.miberen.miberen.domain.Formatter
import pl.miberen.miberen.domain.doNothing
import pl.miberen.miberen.domain.model.Mail
import pl.miberen.miberen.domain.remote.email.EmailSender
import pl.miberen.miberen.domain.usecase.mail.DeleteMailUseCase
import pl.miberen.miberen.domain.usecase.mail.GetAllMailsUseCase
import pl.miberen.miberen.domain.usecase.mail.SendMailUseCase
import pl.miberen.miberen.domain.usecase.mail.UpdateMailUseCase
import pl.miberen.miberen.ui.report.ReportActivity
import pl.miberen.miberen.utils.Configuration
import timber.log.Timber

@ForApplication
class MailChecker @Inject constructor() : Runnable {

    @Inject
    lateinit var deleteMailUseCase: DeleteMailUseCase

    @Inject
    lateinit var updateMailUseCase: UpdateMailUseCase

    @Inject
    lateinit var getAllMailsUseCase: GetAllMailsUseCase

    @Inject
    lateinit var sendMailUseCase: SendMailUseCase

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * While true, shouldPostpone returns false for every mail and attempts leaves the counter and
     * timestamp unchanged.
     */
    internal var firstRun: Boolean = true

    private fun appendInformationToBuilder(builder: StringBuilder, mail: Mail) {
        // Adds one status line with the current attempt number and time, for example "\n3:  <time>
        // ", which the error text then follows.
        builder.append("\n")
                .append(mail.attempt.toString())
                .append(":  ")
                .append(Formatter.formatDateTime(DateTime.now()))
                .append(" ")
    }

    private fun attempts(mail: Mail, builder: StringBuilder) {
        // A failure on the first run is not counted. Otherwise, for example, attempt goes from 0
        // to 1 and nextAttemptAt is set to now. Only that first counted failure adds the report
        // header before its status line.
        if (!firstRun) {
            mail.attempt++
            mail.nextAttemptAt = DateTime.now()

            if (mail.attempt == 1) {
                builder.append(application.getString(R.string.mail_manager_send_report))
            }
        }
    }

    private fun isMailConfigured(): Boolean {
        return sharedPreferences.getBoolean("gmail login correct", false)
    }

    /**
     * Names are resolved against the external storage root, and files that don't exist are dropped
     * so the mail is still sent with the others.
     */
    private fun mapFiles(filesName: List<String>): List<File> {
        val files = mutableListOf<File>()
        filesName.forEach {
            val file = File(Environment.getExternalStorageDirectory(), it)
            if (file.exists()) {
                files.add(file)
            }
        }
        return files
    }

    private fun onMailSendingError(response: Throwable, mail: Mail) {
        val builder = StringBuilder()

        builder.append(mail.body)
        // attempts runs before the status line so that the line shows the incremented number.
        // Because the body is saved back, it gathers one line per failure.
        attempts(mail, builder)
        appendInformationToBuilder(builder, mail)

        // Other throwable types add no message here, but they still get the status line and are
        // saved.
        when (response) {
            is EmailSender.IncorrectLoginException -> {
                builder.append(application.getString(R.string.mail_manager_incorrect_login))
                Timber.w("IncorrectLoginException, subject: ${mail.subject}, body: ${mail.body}, recipients: ${mail.recipients}")
            }
            is EmailSender.UnknownException -> {
                builder.append(application.getString(R.string.mail_manager_error))
                Timber.w("UnknownException, subject: ${mail.subject}, body: ${mail.body}, recipients: ${mail.recipients}")
            }
            is EmailSender.NoInternetAccessException -> {
                builder.append(application.getString(R.string.mail_manager_no_internet))
                Timber.w("NoInternetAccessException, subject: ${mail.subject}, body: ${mail.body}, recipients: ${mail.recipients}")
            }
            is EmailSender.TimeoutException -> {
                builder.append(application.getString(R.string.mail_manager_timeout_exception))
                Timber.w("TimeoutException, subject: ${mail.subject}, body: ${mail.body}, recipients: ${mail.recipients}")
            }
            is EmailSender.FileNotFoundException -> {
                builder.append(application.getString(R.string.mail_manager_file_not_found))
                Timber.w("FileNotFoundException, subject: ${mail.subject}, body: ${mail.body}, recipients: ${mail.recipients}")
            }
        }

        // Saving the new counters lets the next run work out the back-off delay from them.
        mail.body = builder.toString()
        updateMailUseCase(
                mail,
                ::doNothing,
                { Timber.e(it) }
        )
    }

    private fun onMailSentSuccessfully(mail: Mail, files: List<File>) {
        deleteMailUseCase(
                mail,
                ::doNothing,
                { Timber.e(it) }
        )

        files.forEach {
            // A file that can't be deleted is only logged and does not stop the rest.
            if (!it.delete()) {
                Timber.w("Unable to delete file: ${it.name}")
            }
        }

        Timber.i("EMAIL SENT, subject: ${mail.subject}, body: ${mail.body}, recipients: ${mail.recipients}")
    }

    private fun sendAllMails(mailList: List<Pair<Mail, List<String>>>) {
        if (mailList.isNotEmpty()) {
            Timber.i("Found mails to send")
        } else {
            return
        }

        // Missing credentials become empty strings, and the SMTP host, port and SSL setting fall
        // back to Configuration defaults.
        val gmailAddress = sharedPreferences.getString("gmail address tag", "") ?: ""
        val gmailPassword = sharedPreferences.getString("gmail password tag", "") ?: ""
        val smtpHost = sharedPreferences.getString(Configuration.SMTP_HOST_KEY, null) ?: Configuration.SMTP_HOST_DEFAULT
        val smtpPort = sharedPreferences.getInt(Configuration.SMTP_PORT_KEY, Configuration.SMTP_PORT_DEFAULT)
        val smtpSsl = sharedPreferences.getBoolean(Configuration.SMTP_SSL_KEY, Configuration.SMTP_SSL_DEFAULT)


        mailList.forEach { pair ->
            val mail = pair.first
            if (shouldPostpone(mail)) {
                return@forEach
            }
            // This runs after the postpone check, so a mail over the cap is deleted only once its
            // delay has passed.
            if (mail.attempt > 14) {
                deleteMailUseCase(
                        mail,
                        ::doNothing,
                        { Timber.e(it) }
                )
                Timber.e("Max retry count exceeded, deleting email")
                return@forEach
            }

            val filesName = pair.second
            val file = mapFiles(filesName)

            val params = SendMailUseCase.Params(gmailAddress, gmailPassword, smtpPort, smtpHost, smtpSsl, mail, file)

            // Runs once for every mail that reaches the send step, before the send is requested.
            startReportActivity()

            sendMailUseCase(
                    params,
                    { onMailSentSuccessfully(mail, file) },
                    { onMailSendingError(it, mail) }
            )
        }
    }

    private fun startReportActivity() {
        val intent = Intent(application, ReportActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        application.startActivity(intent)
    }

    @VisibleForTesting
    internal fun shouldPostpone(mail: Mail): Boolean {
        // Example: attempt 3 gives a 15-minute delay. With nextAttemptAt at 10:00 and now at
        // 10:10, 10:15 is later than now, so the mail is postponed. At 10:20 it is not.
        return when {
            mail.attempt <= 0 -> {
                false
            }
            firstRun -> {
                false
            }
            mail.nextAttemptAt + getDelay(mail).minutes > DateTime.now() -> {
                true
            }
            else -> {
                false
            }
        }
    }

    @VisibleForTesting
    internal fun getDelay(mail: Mail): Int {
        // The attempt number is the index, so attempts 0 to 8 read from the list and negative or
        // larger values get 1440 minutes.
        return delays.getOrElse(mail.attempt) { 1440 }    //default 24 hours
    }

    companion object {
        private val delays = listOf(0, 5, 10, 15, 30, 60, 120, 240, 960) //in minutes
    }

    override fun run() {
        // Without the login flag nothing is loaded and firstRun stays true.
        if (isMailConfigured()) {
            getAllMailsUseCase(
                    {
                        sendAllMails(it)
                    },
                    {
                        Timber.e(it)
                    }
            )
            // Cleared right after the load is requested, not inside its callback.
            firstRun = false
        }
    }
}
