/*
 * Runs a long-lived foreground service that keeps the CPU and Wi-Fi awake and listens for power,
 * SMS and export broadcasts. It also passes sensor results to notification and alarm checks and
 * runs periodic jobs on single-thread scheduled executors. onCreate builds each piece in turn:
 * receivers, foreground notification, sensor subscription, locks, executors, then schedules.
 * onDestroy tears the same pieces down. Because mail, data download and version checks each have
 * their own executor, a slow run there does not hold up the sensor checks.
 */
package pl.miberen.miberen.service.background

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.PowerManager
import android.provider.Telephony
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import pl.miberen.miberen.di.application.ApplicationComponent
import pl.miberen.miberen.di.base.BaseService
import pl.miberen.miberen.observable.BoundSensorResultObservable
import pl.miberen.miberen.observable.SensorResult
import pl.miberen.miberen.service.background.datadownload.DataDownloadTask
import pl.miberen.miberen.service.background.export.AutomaticExportReceiver
import pl.miberen.miberen.service.background.export.AutomaticExportScheduler
import pl.miberen.miberen.service.background.power.PowerSupplyReceiver
import pl.miberen.miberen.service.background.receivers.SmsReceiver
import pl.miberen.miberen.service.background.update.AppVersionCheckerTask
import pl.miberen.miberen.utils.Configuration
import timber.log.Timber

class BackgroundService : BaseService() {
    @Inject
    lateinit var wifiLock: WifiManager.WifiLock

    @Inject
    lateinit var wakeLock: PowerManager.WakeLock

    @Inject
    lateinit var powerSupplyReceiver: PowerSupplyReceiver

    @Inject
    lateinit var smsReceiver: SmsReceiver

    @Inject
    lateinit var sensorResultObservable: BoundSensorResultObservable

    @Inject
    lateinit var notificationManager: NotificationManager

    @Inject
    lateinit var alarmManager: AlarmManager

    @Inject
    lateinit var checkSensorAvailability: CheckSensorAvailability

    @Inject
    lateinit var checkRecalibrationTask: CheckRecalibrationTask

    @Inject
    lateinit var mailChecker: MailChecker

    @Inject
    lateinit var dataDownloadTask: DataDownloadTask

    @Inject
    lateinit var appVersionCheckerTask: AppVersionCheckerTask

    @Inject
    lateinit var automaticExportReceiver: AutomaticExportReceiver

    @Inject
    lateinit var automaticExportScheduler: AutomaticExportScheduler

    @Inject
    lateinit var notification: Notification

    /**
     * Null until onCreate creates them. Each has POOL_SIZE worker threads, so tasks sharing one
     * executor run one after another.
     */
    private var executor: ScheduledExecutorService? = null
    private var reportExecutor: ScheduledExecutorService? = null
    private var mailExecutor: ScheduledExecutorService? = null
    private var dataDownloadExecutor: ScheduledExecutorService? = null
    private var appVersionCheckerExecutor: ScheduledExecutorService? = null

    /**
     * Fills every lateinit field above from the subcomponent; reading any of them before this runs
     * throws UninitializedPropertyAccessException.
     */
    override fun handleInjection(component: ApplicationComponent) = component.plusBackgroundService().inject(this)

    @SuppressLint("WakelockTimeout")
    override fun onCreate() {
        super.onCreate()
        registerAutomaticExportReceiver()
        registerPowerSupplyReceiver()
        registerSmsReceiver()
        showNotification()
        registerSensorResultObservable()
        wakeLock.acquire()
        wifiLock.acquire()
        executor = this.createExecutorService("batch")
        reportExecutor = this.createExecutorService("report")
        mailExecutor = this.createExecutorService("mail")
        dataDownloadExecutor = this.createExecutorService("data-download")
        appVersionCheckerExecutor = this.createExecutorService("app-version-checker")
        automaticExportScheduler.start()
        // The sensor availability check and the recalibration task share the "batch" thread, so a
        // long run of one delays the other. A fixed-rate task never overlaps itself, and if it
        // throws, its later runs are suppressed.
        executor?.scheduleAtFixedRate(
                checkSensorAvailability,
                Configuration.CYCLIC_TASK_INITIAL_DELAY,
                Configuration.CYCLIC_TASK_PERIOD,
                TimeUnit.MILLISECONDS
        )
        executor?.scheduleAtFixedRate(
                checkRecalibrationTask,
                Configuration.RECALIBRATION_INITIAL_DELAY,
                Configuration.RECALIBRATION_TASK_PERIOD,
                TimeUnit.MILLISECONDS
        )
        // Uses the same delay and period constants as the sensor check, but on its own thread.
        mailExecutor?.scheduleAtFixedRate(
                mailChecker,
                Configuration.CYCLIC_TASK_INITIAL_DELAY,
                Configuration.CYCLIC_TASK_PERIOD,
                TimeUnit.MILLISECONDS
        )

        dataDownloadExecutor?.scheduleAtFixedRate(
                dataDownloadTask,
                Configuration.DATA_DOWNLOAD_TASK_INITIAL_DELAY,
                Configuration.DATA_DOWNLOAD_TASK_PERIOD,
                TimeUnit.MILLISECONDS
        )

        appVersionCheckerExecutor?.scheduleAtFixedRate(
                appVersionCheckerTask,
                Configuration.APP_VERSION_CHECKER_TASK_INITIAL_DELAY,
                Configuration.APP_VERSION_CHECKER_TASK_PERIOD,
                TimeUnit.MILLISECONDS,
        )

        Timber.i("Service created")
    }

    override fun onDestroy() {
        Timber.i("Destroying Service")
        // Each unregisterReceiver pairs with a registerReceiver in onCreate; unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        automaticExportScheduler.stop()
        unregisterReceiver(powerSupplyReceiver)
        unregisterReceiver(smsReceiver)
        unregisterReceiver(automaticExportReceiver)
        sensorResultObservable.unregister(this)
        // With the default executor policy, shutdown cancels pending periodic runs and lets a
        // running one finish, without waiting for it.
        executor?.shutdown()
        reportExecutor?.shutdown()
        mailExecutor?.shutdown()
        dataDownloadExecutor?.shutdown()
        appVersionCheckerExecutor?.shutdown()
        // Each lock was acquired exactly once, so one release balances it.
        wakeLock.release()
        wifiLock.release()
        // Passing true also removes the notification that showNotification posted.
        @Suppress("DEPRECATION")
        stopForeground(true)
    }

    private fun createExecutorService(name: String): ScheduledExecutorService {
        // Threads get names such as "mail-pool-0".
        return Executors.newScheduledThreadPool(POOL_SIZE, JobThreadFactory("$name-pool"))
    }

    private fun registerAutomaticExportReceiver() {
        // The action is Class.toString(), e.g. "class
        // pl.miberen.miberen.service.background.export.AutomaticExportReceiver", so senders must
        // build the same string.
        registerReceiver(automaticExportReceiver, IntentFilter(AutomaticExportReceiver::class.java.toString()))
    }

    private fun registerPowerSupplyReceiver() {
        registerReceiver(powerSupplyReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
        })
    }

    private fun registerSensorResultObservable() {
        // Only Success results are acted on. The notification check always runs, even when
        // measurements is null; the alarm check runs only with non-null measurements.
        sensorResultObservable.register(this) { sensorResult ->
            if (sensorResult is SensorResult.Success) {
                val (sensor, measurements) = sensorResult
                notificationManager.check(sensor, measurements)
                measurements?.let {
                    alarmManager.check(sensor, it)
                }
            }
        }
    }

    private fun registerSmsReceiver() {
        registerReceiver(smsReceiver, IntentFilter().apply { addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION) })
    }

    /**
     * startForeground needs a non-zero id; 1 identifies this service's notification.
     */
    private fun showNotification() = startForeground(1, notification)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.i("Received start command")
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, so the intent is not read here.
        return START_STICKY
    }

    private class JobThreadFactory(val name: String) : ThreadFactory {
        /**
         * Gives each new thread a suffix starting at 0. With POOL_SIZE 1, a suffix above 0 appears
         * only if the executor has to replace its worker.
         */
        private var counter = 0

        override fun newThread(runnable: Runnable): Thread {
            return Thread(runnable, name + "-" + counter++)
        }
    }

    companion object {
        private const val POOL_SIZE = 1
    }
}
