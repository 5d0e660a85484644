package pl.miberen.robolectric

// Plays the part of Android's runtime that Robolectric leaves out: a process on a device always
// starts with a default uncaught-exception handler installed, which the app's Application reads
// and chains to; and its statics start empty, such as the roots FileProvider caches from the
// storage folders, which Robolectric makes anew for each test. Registered for all Robolectric
// runs in META-INF/services.

import androidx.core.content.FileProvider
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Installs a fresh host handler before each test's Application is created, as a new process would
 * have, so the handler the previous test's Application chained in is dropped; the cached file
 * roots go with the previous test's process too.
 */
class HostRuntimePlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("Uncaught exception in $thread")
            error.printStackTrace()
        }
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }
}
