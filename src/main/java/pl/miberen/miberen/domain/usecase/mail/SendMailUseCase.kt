/*
 * Sends a mail through a sender built from the given account settings. It runs on the pool
 * dispatcher rather than the database one, since no repository is touched.
 */
package pl.miberen.miberen.domain.usecase.mail

import java.io.File
import javax.inject.Inject
import pl.miberen.miberen.domain.model.Mail
import pl.miberen.miberen.domain.remote.email.EmailSender
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.CompletableUseCaseWithParameter

class SendMailUseCase @Inject constructor(
        poolDispatcherProvider: PoolDispatcherProvider,
        mainDispatcherProvider: MainDispatcherProvider,
        private val emailSenderFactory: EmailSender.Factory
) : CompletableUseCaseWithParameter<SendMailUseCase.Params>(poolDispatcherProvider.provide(), mainDispatcherProvider.provide()) {

    override suspend fun run(params: Params) {
        with(params) {
            // A new sender is requested from the factory on every call. The email string is passed
            // to the factory with the password, server, port and SSL flag, and again to sendEmail
            // after the subject and body, followed by the mail's recipients and the files.
            emailSenderFactory.getSender(email, password, server, port, useSsl).sendEmail(
                    mail.subject,
                    mail.body,
                    email,
                    mail.recipients,
                    files
            )
        }
    }

    data class Params(
            val email: String,
            val password: String,
            val port: Int,
            val server: String,
            val useSsl: Boolean,
            val mail: Mail,
            val files: List<File>
    )
}
