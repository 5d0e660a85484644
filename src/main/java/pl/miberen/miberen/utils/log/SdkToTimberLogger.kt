/*
 * Connects the SDK's Logger interface to Timber. Each of the five SDK levels maps to the matching
 * Timber call, from TRACE to verbose, and every message is formatted as "tag: message".
 */
package pl.miberen.miberen.utils.log

import pl.miberen.sdk.api.Logger
import pl.miberen.sdk.api.Logger.Level
import timber.log.Timber

class SdkToTimberLogger : Logger {
    /**
     * A null tag or message is written as "null" by the %s format.
     */
    override fun log(level: Level, tag: String?, message: String?) {
        when (level) {
            Level.TRACE -> Timber.v("%s: %s", tag, message)
            Level.DEBUG -> Timber.d("%s: %s", tag, message)
            Level.INFO -> Timber.i("%s: %s", tag, message)
            Level.WARN -> Timber.w("%s: %s", tag, message)
            Level.ERROR -> Timber.e("%s: %s", tag, message)
        }
    }

    /**
     * The throwable goes first, so Timber adds its stack trace after the formatted text.
     */
    override fun log(level: Level, tag: String?, message: String?, throwable: Throwable?) {
        when (level) {
            Level.TRACE -> Timber.v(throwable, "%s: %s", tag, message)
            Level.DEBUG -> Timber.d(throwable, "%s: %s", tag, message)
            Level.INFO -> Timber.i(throwable, "%s: %s", tag, message)
            Level.WARN -> Timber.w(throwable, "%s: %s", tag, message)
            Level.ERROR -> Timber.e(throwable, "%s: %s", tag, message)
        }
    }
}
