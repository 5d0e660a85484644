/*
 * Sends mail over SMTP through JavaMail for the domain EmailSender. The nested Factory builds one
 * instance per set of credentials and server settings, and the constructor turns them into a
 * Session that authenticates by calling back into the same instance. sendEmail builds a multipart
 * message of text plus attachments, normalizes the recipients, sends it synchronously and turns
 * JavaMail failures into the domain's exception types.
 */
package pl.miberen.miberen.remote.email

import java.io.File
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Properties
import javax.activation.DataHandler
import javax.activation.FileDataSource
import javax.mail.AuthenticationFailedException
import javax.mail.Authenticator
import javax.mail.Message
import javax.mail.MessagingException
import javax.mail.PasswordAuthentication
import javax.mail.Session
import javax.mail.Transport
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart
import pl.miberen.miberen.domain.remote.email.EmailSender
import timber.log.Timber

class AndroidEmailSender private constructor(
    private val email: String,
    private val password: String,
    server: String,
    port: Int,
    useSSL: Boolean,
) : Authenticator(), EmailSender {

    /**
     * Built once in init and reused for every message, so settings cannot change after
     * construction.
     */
    private val session: Session

    init {
        val properties = Properties().apply {
            setProperty("mail.transport.protocol", "smtp")
            setProperty("mail.smtp.auth", "true")
            // A failed secure connection is not retried on a plain socket.
            setProperty("mail.smtp.socketFactory.fallback", "false")
            setProperty("mail.smtp.quitwait", "false")
            setProperty("mail.host", server)
            setProperty("mail.smtp.port", "$port")
            setProperty("mail.smtp.socketFactory.port", "$port")
            setProperty("mail.smtp.ssl.enable", useSSL.toString())
        }

        // Passing this as the Authenticator lets the session call getPasswordAuthentication when
        // mail.smtp.auth requires a login.
        session = Session.getInstance(properties, this)
    }

    override fun getPasswordAuthentication(): PasswordAuthentication =
        PasswordAuthentication(email, password)

    class Factory : EmailSender.Factory {
        override fun getSender(
            email: String,
            password: String,
            server: String,
            port: Int,
            useSSL: Boolean,
        ): EmailSender = AndroidEmailSender(
            email = email,
            password = password,
            server = server,
            port = port,
            useSSL = useSSL,
        )
    }

    override fun sendEmail(
        subject: String,
        body: String,
        sender: String,
        recipients: String,
        files: List<File>,
    ) {
        // Transport.send connects and sends synchronously, blocking the calling thread until the
        // server answers or fails.
        try {
            val message = MimeMessage(session).apply {
                setSender(InternetAddress(sender))
                setFrom(InternetAddress(sender))
                setSubject(subject)
            }

            // The text body is always the first part and attachments follow in list order; an
            // empty files list gives a multipart holding only the text.
            val messageBodyPart1 = MimeBodyPart().apply { setText(body) }

            val multipart = MimeMultipart()
            multipart.addBodyPart(messageBodyPart1)

            for (file in files) {
                val datasource = FileDataSource(file)
                val messageBodyPart2 = MimeBodyPart().apply {
                    dataHandler = DataHandler(datasource)
                    setFileName(file.name)
                }
                multipart.addBodyPart(messageBodyPart2)
            }

            message.setContent(multipart)

            val multiAddress = recipients
                .replace("[\n\r\t]".toRegex(), ",")
                .replace(" ", "")

            // A comma after the first character selects list parsing; a string with no comma, or
            // only a leading one, is treated as one address.
            if (multiAddress.indexOf(',') > 0) {
                message.setRecipients(
                    Message.RecipientType.TO,
                    InternetAddress.parse(multiAddress),
                )
            } else {
                message.setRecipient(
                    Message.RecipientType.TO,
                    InternetAddress(multiAddress),
                )
            }

            Transport.send(message)
        } catch (e: Exception) {
            // AuthenticationFailedException is a MessagingException subclass, so it must be tested
            // first or it would fall into the general branch.
            if (e is AuthenticationFailedException) {
                Timber.i("Wrong authentication")
                throw EmailSender.IncorrectLoginException()
            } else if (e is MessagingException) {
                // The wrapped I/O failure picks the domain error, e.g. an unresolvable host maps
                // to NoInternetAccessException.
                val nextException = e.nextException
                if (nextException is UnknownHostException) {
                    Timber.i(e, "UnknownHostException")
                    throw EmailSender.NoInternetAccessException()
                } else if (nextException is SocketTimeoutException) {
                    Timber.i(e, "SocketTimeoutException")
                    throw EmailSender.TimeoutException()
                } else if (nextException is java.io.FileNotFoundException) {
                    Timber.i(e, "FileNotFoundException")
                    throw EmailSender.FileNotFoundException()
                } else {
                    Timber.i(e, "Unknown MessagingException")
                    throw EmailSender.UnknownException()
                }
            } else {
                Timber.i(e, "Unknown Exception")
                throw EmailSender.UnknownException()
            }
        }
    }
}
