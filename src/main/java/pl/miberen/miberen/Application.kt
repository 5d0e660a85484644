/*
 * Boots the app process. onCreate runs a fixed sequence that sets up logging, the date-time
 * library, crash reporting, the database, the Bluetooth SDK and a crash handler, then starts two
 * foreground services, injects fields and runs the external-storage tasks. The Dagger component is
 * built lazily when component is first read, which happens in injectApplicationFields.
 * sharedPreferencesManager can only be used after that step, and processTasksOnExternalStorage
 * depends on this order. The crash handler keeps the previous default handler in defaultHandler
 * and forwards to it after logging.
 */
package pl.miberen.miberen

import android.content.Intent
import android.content.pm.ApplicationInfo

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDexApplication

import com.crashlytics.android.Crashlytics
import com.jakewharton.threetenabp.AndroidThreeTen
import com.raizlabs.android.dbflow.config.FlowManager

import io.fabric.sdk.android.Fabric

import javax.inject.Inject

import pl.miberen.miberen.di.application.ApplicationComponent
import pl.miberen.miberen.di.application.ApplicationModule
import pl.miberen.miberen.di.application.DaggerApplicationComponent
import pl.miberen.miberen.service.background.BackgroundService
import pl.miberen.miberen.service.bluetooth.BluetoothService
import pl.miberen.miberen.utils.SharedPreferencesManager
import pl.miberen.miberen.utils.extensions.startLoggingToSdCard
import pl.miberen.miberen.utils.isWritingToExternalStorageAllowed
import pl.miberen.miberen.utils.log.CrashlyticsTree
import pl.miberen.miberen.utils.log.SdkToTimberLogger
import pl.miberen.sdk.Configuration
import pl.miberen.sdk.Miberen

import timber.log.Timber

/**
 * The [Application] class for the application.
 */
class Application : MultiDexApplication() {

    /**
     * This is filled by component.inject(this). Reading it before injectApplicationFields throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var sharedPreferencesManager: SharedPreferencesManager

    /**
     * The lazy block runs once, on first access, and ApplicationModule receives this Application
     * as its context.
     */
    val component: ApplicationComponent by lazy {
        DaggerApplicationComponent.builder()
                .applicationModule(ApplicationModule(this))
                .build()
    }

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        Timber.i("Application onCreate")
        initTimber()
        initTimeHelper()
        initFabric()
        initDbFLow()
        initBluetoothSDK()
        // This captures whatever default handler exists at this moment, so handlers set by earlier
        // steps stay in the chain.
        initDefaultExceptionHandler()
        startServices()
        injectApplicationFields()
        // This must come after injectApplicationFields, because it reads sharedPreferencesManager.
        processTasksOnExternalStorage()
        logApplicationStartEvent()
        Timber.i("Application onCreate completed")
    }

    private fun initTimber() {
        Timber.plant(CrashlyticsTree())
    }

    private fun initTimeHelper() {
        AndroidThreeTen.init(this)
    }

    private fun initBluetoothSDK() {
        Miberen.with(Configuration.Builder(this).setLoggers(SdkToTimberLogger()))
    }

    private fun initDbFLow() {
        FlowManager.init(this)
    }

    private fun initDefaultExceptionHandler() = Thread.getDefaultUncaughtExceptionHandler()
            .let {
                defaultHandler = it
                Thread.setDefaultUncaughtExceptionHandler(UncaughtExceptionHandler())
            }

    private fun initFabric() {
        Fabric.with(this, Crashlytics())
    }

    private fun startServices() {
        // ContextCompat uses startForegroundService on API 26 and above, and startService below
        // that. Android then expects each service to call startForeground promptly.
        ContextCompat.startForegroundService(this, Intent(this, BackgroundService::class.java))
        ContextCompat.startForegroundService(this, Intent(this, BluetoothService::class.java))
    }

    private fun injectApplicationFields() {
        component.inject(this)
    }

    private fun processTasksOnExternalStorage() {
        // The flag is reset to false first, so it reads true only when the tasks actually ran
        // during this launch.
        sharedPreferencesManager.updateExternalStorageTasksExecutedFlag(false)
        if (isWritingToExternalStorageAllowed()) {
            startLoggingToSdCard()
            sharedPreferencesManager.updateExternalStorageTasksExecutedFlag(true)
        }
    }

    /**
     * The flags are masked with FLAG_DEBUGGABLE. If that bit is set, the result is non-zero and
     * "debug" is logged, otherwise "release".
     */
    private fun logApplicationStartEvent() =
            Timber.i("App started in %s mode",
                    if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) "debug" else "release")

    // Logs the crash, then hands it on to the handler that was installed before
    private inner class UncaughtExceptionHandler : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, ex: Throwable) {
            Timber.e(ex, "Uncaught exception")
            // Forwarding keeps the previous handler's behaviour, such as ending the process, after
            // the crash has been logged.
            defaultHandler.uncaughtException(thread, ex)
        }
    }

    /**
     * This is assigned once in initDefaultExceptionHandler and read only by
     * UncaughtExceptionHandler.
     */
    private lateinit var defaultHandler: Thread.UncaughtExceptionHandler
}
