/*
 * Declares a non-suspending email send with file attachments and recipients passed as one String.
 * It also declares nested RuntimeException subclasses named for failure kinds, and a Factory that
 * builds a sender from an account, server, port and SSL flag.
 */
package pl.miberen.miberen.domain.remote.email

import java.io.File

interface EmailSender {

    fun sendEmail(subject: String, body: String, sender: String, recipients: String, files: List<File>)

    class NoInternetAccessException : RuntimeException()

    class TimeoutException : RuntimeException()

    class IncorrectLoginException : RuntimeException()

    class UnknownException : RuntimeException()

    class FileNotFoundException : RuntimeException()

    interface Factory {
        fun getSender(email: String, password: String, server: String, port: Int, useSSL: Boolean): EmailSender
    }
}
