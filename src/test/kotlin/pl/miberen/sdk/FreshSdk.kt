package pl.miberen.sdk

import pl.miberen.sdk.api.Logger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Miberen keeps the first configuration for the whole process, while each Robolectric test brings
 * its own Application: the set-up is let in again, as in a new process.
 */
fun startSdk(builder: Configuration.Builder) {
    Miberen::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(null, AtomicBoolean())
    Miberen.with(builder)
}

/** The SDK tests' logger: the SDK's log lines are not what they check. */
val silentLogger = object : Logger {
    override fun log(level: Logger.Level, tag: String, message: String) {}
    override fun log(level: Logger.Level, tag: String, message: String, throwable: Throwable) {}
}
