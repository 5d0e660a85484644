/*
 * Sends Timber log calls into a Logback rolling log file on external storage. Creating a
 * RollingFileTree resets the shared Logback context, then attaches an appender, an encoder, a
 * fixed-window rolling policy and a size trigger to the root logger. After that, log() forwards
 * messages at DEBUG and above to an SLF4J logger and puts the tag in front of each message.
 */
package pl.miberen.miberen.utils.log

import android.os.Environment
import android.util.Log
import ch.qos.logback.classic.Level
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy
import ch.qos.logback.core.util.FileSize
import ch.qos.logback.core.util.StatusPrinter
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import timber.log.Timber

class RollingFileTree : Timber.DebugTree() {
    private val logger: Logger = LoggerFactory.getLogger(RollingFileTree::class.java)

    init {
        configureLogger()
    }

    private fun configureLogger() {
        val factory = LoggerFactory.getILoggerFactory()
        // The cast succeeds only when Logback is the SLF4J backend. With any other backend it
        // throws ClassCastException.
        val context = factory as LoggerContext
        // Clears appenders and settings set up earlier, for example by another instance, so the
        // root logger writes only to the appender built below.
        context.reset()

        val externalStorage = Environment.getExternalStorageDirectory()

        val rollingFileAppender = RollingFileAppender<ILoggingEvent>()
        rollingFileAppender.context = context
        rollingFileAppender.isAppend = true
        rollingFileAppender.file = externalStorage.absolutePath + "/miberenInspector/log.txt"

        val encoder = PatternLayoutEncoder()
        encoder.context = context
        encoder.pattern = "%d{dd.MM.yyyy HH:mm:ss.SSS} %-6(%level) [%thread] %msg%n"
        encoder.start()

        val rollingPolicy = FixedWindowRollingPolicy()
        rollingPolicy.context = context
        // Gives the policy the appender's active file, which it renames when the log rolls over.
        rollingPolicy.setParent(rollingFileAppender)
        // %i becomes an index from 1 to 10, and the .gz suffix makes each rolled file compressed.
        rollingPolicy.fileNamePattern = externalStorage.absolutePath + "/miberenInspector/miberen.%i.log.gz"
        rollingPolicy.minIndex = 1
        // On each rollover, index 10 is deleted and the other archives move up by one. This leaves
        // at most 10 archives plus log.txt.
        rollingPolicy.maxIndex = 10
        rollingPolicy.start()

        val triggeringPolicy = SizeBasedTriggeringPolicy<ILoggingEvent>()
        // 1024 × 1024 × 10 = 10,485,760 bytes, so the file rolls over at 10 MiB.
        triggeringPolicy.maxFileSize = FileSize(1024L * 1024 * 10)
        triggeringPolicy.start()

        rollingFileAppender.encoder = encoder
        rollingFileAppender.rollingPolicy = rollingPolicy
        rollingFileAppender.triggeringPolicy = triggeringPolicy
        // Starts only after the encoder and both policies are set, because starting needs them.
        rollingFileAppender.start()

        val rootLogger = LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME) as ch.qos.logback.classic.Logger
        rootLogger.level = Level.DEBUG
        rootLogger.addAppender(rollingFileAppender)

        // Prints the context's status messages, such as a log path that cannot be written.
        StatusPrinter.print(context)
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Drops VERBOSE, because Log.DEBUG is 3 and VERBOSE is 2.
        if (priority < Log.DEBUG) {
            return
        }
        val combinedTag = "$tag: $message"
        // ASSERT has no branch, so it is dropped. Only ERROR passes t along.
        when (priority) {
            Log.DEBUG -> logger.debug(combinedTag)
            Log.INFO -> logger.info(combinedTag)
            Log.WARN -> logger.warn(combinedTag)
            Log.ERROR -> if (t != null) logger.error(combinedTag, t) else logger.error(combinedTag)
        }
    }
}
