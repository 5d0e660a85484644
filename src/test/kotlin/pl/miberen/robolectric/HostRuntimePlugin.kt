package pl.miberen.robolectric

// Plays the part of Android's runtime that Robolectric leaves out: a process on a device always
// starts with a default uncaught-exception handler installed, which the app's Application reads
// and chains to. Registered for all Robolectric runs in META-INF/services.

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Installs a fresh host handler before each test's Application is created, as a new process would
 * have, so the handler the previous test's Application chained in is dropped.
 */
class HostRuntimePlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("Uncaught exception in $thread")
            error.printStackTrace()
        }
    }
}
