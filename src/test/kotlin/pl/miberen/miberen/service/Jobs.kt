package pl.miberen.miberen.service

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.location.LocationManager
import java.util.concurrent.atomic.AtomicBoolean
import pl.miberen.sdk.Configuration
import pl.miberen.sdk.Miberen
import pl.miberen.sdk.api.Logger
import android.content.pm.PackageManager
import android.os.IBinder
import android.os.Looper
import android.os.ServiceManager
import com.android.internal.telephony.ISms
import java.lang.reflect.Proxy
import org.robolectric.shadows.ShadowServiceManager
import android.telephony.SmsManager
import androidx.preference.PreferenceManager
import com.raizlabs.android.dbflow.config.FlowManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSmsManager
import pl.miberen.miberen.data.Inline
import pl.miberen.miberen.data.cache.BinarySensorMeasurementsCacheMap
import pl.miberen.miberen.data.repository.AndroidRepositoryTransaction
import pl.miberen.miberen.data.repository.alert.AlertAndroidRepository
import pl.miberen.miberen.data.repository.event.EventAndroidRepository
import pl.miberen.miberen.data.repository.filename.FilenameAndroidRepository
import pl.miberen.miberen.data.repository.mail.MailAndroidRepository
import pl.miberen.miberen.data.repository.measurement.MeasurementAndroidRepository
import pl.miberen.miberen.data.repository.notification.NotificationAndroidRepository
import pl.miberen.miberen.data.repository.sensor.SensorAndroidRepository
import pl.miberen.miberen.data.repository.threshold.ThresholdAndroidRepository
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.usecase.alert.DeleteAlertUseCase
import pl.miberen.miberen.domain.usecase.alert.GetAlertBySensorAlarmTypeAndSlot
import pl.miberen.miberen.domain.usecase.alert.GetAlertBySensorAndAlarmType
import pl.miberen.miberen.domain.usecase.alert.InsertAlertUseCase
import pl.miberen.miberen.domain.usecase.alert.UpdateAlertUseCase
import pl.miberen.miberen.domain.usecase.event.InsertEventUseCase
import pl.miberen.miberen.domain.usecase.mail.ScheduleMailUseCase
import pl.miberen.miberen.domain.usecase.measurement.GetLastNonRestoredMeasurementsForSensorUseCase
import pl.miberen.miberen.domain.usecase.measurement.InsertMeasurementUseCase
import pl.miberen.miberen.domain.usecase.measurement.UpdateMeasurementUseCase
import pl.miberen.miberen.domain.usecase.notification.DeleteNotificationUseCase
import pl.miberen.miberen.domain.usecase.notification.GetAllNotificationsUseCase
import pl.miberen.miberen.domain.usecase.notification.GetNotificationByAlarmTypeEnabledUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsWaitingForCalibrationReminderUseCase
import pl.miberen.miberen.domain.usecase.sensor.UpdateSensorUseCase
import pl.miberen.miberen.domain.usecase.threshold.GetThresholdByIdUseCase
import pl.miberen.miberen.observable.BoundSensorResultObservable
import pl.miberen.miberen.remote.stats.AndroidDebugStatisticsManager
import pl.miberen.miberen.service.background.CheckRecalibrationTask
import pl.miberen.miberen.service.background.CheckSensorAvailability
import pl.miberen.miberen.service.background.NotificationManager
import pl.miberen.miberen.service.background.NotificationSender
import pl.miberen.miberen.service.background.SensorNotificationManager
import pl.miberen.miberen.service.background.guard.AlarmThresholdGuard
import pl.miberen.miberen.service.background.guard.DifferentialPressureThresholdGuard
import pl.miberen.miberen.service.background.guard.HumidityThresholdGuard
import pl.miberen.miberen.service.background.guard.InternalAirQualityThresholdGuard
import pl.miberen.miberen.service.background.guard.LeakageThresholdGuard
import pl.miberen.miberen.service.background.guard.PressureThresholdGuard
import pl.miberen.miberen.service.background.guard.TemperatureThresholdGuard
import pl.miberen.miberen.service.background.guard.ThresholdGuard
import pl.miberen.miberen.service.background.power.PowerNotificationManager
import pl.miberen.miberen.service.background.power.PowerSupplyManager
import pl.miberen.miberen.service.background.power.PowerSupplyReceiver
import pl.miberen.miberen.service.background.receivers.ReceivedSmsManager

/**
 * The background jobs joined as the app's generated injectors join them (the Dagger graph waits for
 * step 5): real repositories over the Robolectric database, use cases on the calling thread, the
 * default SmsManager (Robolectric records what it sends) and the default preferences.
 */
class Jobs {
    val app: Application = RuntimeEnvironment.getApplication().also { FlowManager.init(it) }
    val preferences = PreferenceManager.getDefaultSharedPreferences(app)
    val sensors = SensorAndroidRepository()
    val measurements = MeasurementAndroidRepository()
    val thresholds = ThresholdAndroidRepository()
    val alerts = AlertAndroidRepository()
    val events = EventAndroidRepository()
    val notifications = NotificationAndroidRepository()
    internal val mails = MailAndroidRepository()
    internal val filenames = FilenameAndroidRepository()
    val transaction = AndroidRepositoryTransaction()
    val cache = BinarySensorMeasurementsCacheMap()
    val boundSensorResults = BoundSensorResultObservable()
    val statistics = AndroidDebugStatisticsManager()

    /** What the SMS stand-in last sent: recipient and whole text. */
    val lastSms: Pair<String, String>?
        get() = shadowOf(SmsManager.getDefault()).lastSentMultipartTextMessageParams
            ?.let { it.destinationAddress to it.parts.joinToString("") }

    val notificationSender = NotificationSender().apply {
        scheduleMailUseCase = ScheduleMailUseCase(Inline, Inline, filenames, mails, transaction)
        smsManager = SmsManager.getDefault()
    }

    val notificationManager = NotificationManager().apply {
        application = app
        deleteAlertUseCase = DeleteAlertUseCase(Inline, Inline, alerts)
        getAlertBySensorAlarmTypeAndSlot = GetAlertBySensorAlarmTypeAndSlot(Inline, Inline, alerts)
        getAlertBySensorAndAlarmType = GetAlertBySensorAndAlarmType(Inline, Inline, alerts)
        getNotificationByAlarmTypeEnabledUseCase = GetNotificationByAlarmTypeEnabledUseCase(Inline, Inline, notifications)
        getThresholdByIdUseCase = GetThresholdByIdUseCase(Inline, Inline, thresholds)
        insertAlertUseCase = InsertAlertUseCase(Inline, Inline, alerts)
        insertEventUseCase = InsertEventUseCase(Inline, Inline, events)
        insertMeasurementUseCase = InsertMeasurementUseCase(Inline, Inline, measurements)
        notificationSender = this@Jobs.notificationSender
        preferences = this@Jobs.preferences
        thresholdGuards = ThresholdGuard.GuardMap(
            hashMapOf(
                Measurement.Type.TEMPERATURE to TemperatureThresholdGuard(),
                Measurement.Type.HUMIDITY to HumidityThresholdGuard(),
                Measurement.Type.DIFFERENTIAL_PRESSURE to DifferentialPressureThresholdGuard(),
                Measurement.Type.INTERNAL_AIR_QUALITY to InternalAirQualityThresholdGuard(),
                Measurement.Type.PRESSURE to PressureThresholdGuard(),
                Measurement.Type.ALARM to AlarmThresholdGuard(),
                Measurement.Type.LEAKAGE to LeakageThresholdGuard(),
            )
        )
        updateAlertUseCase = UpdateAlertUseCase(Inline, Inline, alerts)
        updateMeasurementUseCase = UpdateMeasurementUseCase(Inline, Inline, measurements)
    }

    val sensorNotificationManager = SensorNotificationManager().apply {
        application = app
        deleteAlertUseCase = DeleteAlertUseCase(Inline, Inline, alerts)
        getAlertBySensorAndAlarmType = GetAlertBySensorAndAlarmType(Inline, Inline, alerts)
        getAllSensorsUseCase = GetAllSensorsUseCase(Inline, Inline, sensors)
        getLastNonRestoredMeasurementsForSensorUseCase = GetLastNonRestoredMeasurementsForSensorUseCase(Inline, Inline, measurements)
        getNotificationByAlarmTypeEnabledUseCase = GetNotificationByAlarmTypeEnabledUseCase(Inline, Inline, notifications)
        insertAlertUseCase = InsertAlertUseCase(Inline, Inline, alerts)
        insertEventUseCase = InsertEventUseCase(Inline, Inline, events)
        notificationSender = this@Jobs.notificationSender
        sensorResultObservable = boundSensorResults
    }

    val checkSensorAvailability = CheckSensorAvailability(sensorNotificationManager)

    val checkRecalibrationTask = CheckRecalibrationTask().apply {
        application = app
        getAllNotificationsUseCase = GetAllNotificationsUseCase(Inline, Inline, notifications)
        getAllSensorsWaitingForCalibrationReminderUseCase = GetAllSensorsWaitingForCalibrationReminderUseCase(Inline, Inline, sensors)
        notificationSender = this@Jobs.notificationSender
        statisticsManager = statistics
        updateSensorUseCase = UpdateSensorUseCase(Inline, Inline, sensors)
    }

    val powerSupplyReceiver = PowerSupplyReceiver().apply {
        powerSupplyManager = PowerSupplyManager(PowerNotificationManager(notificationSender, app).apply {
            getAllSensorsUseCase = GetAllSensorsUseCase(Inline, Inline, sensors)
            getNotificationsByAlarmTypeEnabledUseCase = GetNotificationByAlarmTypeEnabledUseCase(Inline, Inline, notifications)
            insertEventUseCase = InsertEventUseCase(Inline, Inline, events)
        })
    }

    val receivedSmsManager = ReceivedSmsManager().apply {
        application = app
        smsManager = SmsManager.getDefault()
        getAllSensorsUseCase = GetAllSensorsUseCase(Inline, Inline, sensors)
        getAllNotificationsUseCase = GetAllNotificationsUseCase(Inline, Inline, notifications)
        deleteNotificationUseCase = DeleteNotificationUseCase(Inline, Inline, notifications)
        getLastNonRestoredMeasurementsForSensorUseCase = GetLastNonRestoredMeasurementsForSensorUseCase(Inline, Inline, measurements)
        boundSensorResultObservable = boundSensorResults
        statisticsManager = statistics
        dbDispatcherProvider = Inline
        mainDbDispatcherProvider = Inline
        initialize()
    }

    /**
     * Application.onCreate's SDK set-up, with the radio on and the Bluetooth and location
     * permissions granted. The SDK keeps the first set-up per process, so each test's is let in.
     */
    fun startSdk() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT)
        (app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).let {
            shadowOf(it).setLocationEnabled(true)
            shadowOf(it).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        }
        Miberen::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(null, AtomicBoolean())
        Miberen.with(Configuration.Builder(app).setLoggers(object : Logger {
            override fun log(level: Logger.Level, tag: String, message: String) {}
            override fun log(level: Logger.Level, tag: String, message: String, throwable: Throwable) {}
        }))
    }

    init {
        // A phone: SmsManager refuses to work without the telephony features.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true)
        // and the radio's SMS service, answering with a default subscription.
        val isms = Proxy.newProxyInstance(ISms::class.java.classLoader, arrayOf(ISms::class.java)) { _, method, _ ->
            when (method.returnType) {
                Int::class.javaPrimitiveType -> 1
                Boolean::class.javaPrimitiveType -> false
                IBinder::class.java -> ServiceManager.getService("isms")
                String::class.java -> "isms"
                else -> null
            }
        } as ISms
        ShadowServiceManager.addBinderService("isms", ISms::class.java, isms)
        ShadowSmsManager.reset()
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams()
    }
}

/**
 * Waits for a job that runs on its own coroutine (launchWithTry) to reach its result, running what
 * the jobs post to the main thread (Dispatchers.Main) meanwhile.
 */
fun <T> awaitValue(timeoutMs: Long = 5_000, read: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        read()?.let { return it }
        check(System.currentTimeMillis() < end) { "No result within $timeoutMs ms" }
        Thread.sleep(20)
    }
}
