package pl.miberen.miberen.service

import android.Manifest
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.IBinder
import android.os.Looper
import android.os.ServiceManager
import android.telephony.SmsManager
import androidx.preference.PreferenceManager
import com.android.internal.telephony.ISms
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowSmsManager
import kotlinx.coroutines.runBlocking
import pl.miberen.miberen.Application
import pl.miberen.miberen.data.Inline
import pl.miberen.miberen.data.measurement
import pl.miberen.miberen.data.repository.AndroidRepositoryTransaction
import pl.miberen.miberen.data.sensor
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.usecase.sensor.InsertSensorUseCase
import pl.miberen.miberen.data.repository.alert.AlertAndroidRepository
import pl.miberen.miberen.data.repository.event.EventAndroidRepository
import pl.miberen.miberen.data.repository.mail.MailAndroidRepository
import pl.miberen.miberen.data.repository.measurement.MeasurementAndroidRepository
import pl.miberen.miberen.data.repository.notification.NotificationAndroidRepository
import pl.miberen.miberen.data.repository.sensor.SensorAndroidRepository
import pl.miberen.miberen.data.repository.threshold.ThresholdAndroidRepository
import pl.miberen.miberen.utils.log.SdkToTimberLogger
import pl.miberen.sdk.Configuration
import pl.miberen.sdk.startSdk

/**
 * The app as the host starts it: the Application from the manifest has booted and asked for its
 * services; [start] creates and starts one of them from the intent it sent. A phone with its radio
 * on (Robolectric's SmsManager records what is sent), Bluetooth and location on, and the
 * repositories over the app's database to set up sensors and read the jobs' results.
 */
class Started {
    val app = RuntimeEnvironment.getApplication() as Application
    val preferences = PreferenceManager.getDefaultSharedPreferences(app)
    val sensors = SensorAndroidRepository()
    val measurements = MeasurementAndroidRepository()
    val thresholds = ThresholdAndroidRepository()
    val alerts = AlertAndroidRepository()
    val events = EventAndroidRepository()
    val notifications = NotificationAndroidRepository()
    internal val mails = MailAndroidRepository()

    private val asked = generateSequence { shadowOf(app).nextStartedService }.toList()
    private val running = mutableListOf<ServiceController<out Service>>()
    private val restores = mutableListOf<() -> Unit>()

    /** What the SMS stand-in last sent: recipient and whole text. */
    val lastSms: Pair<String, String>?
        get() = shadowOf(SmsManager.getDefault()).lastSentMultipartTextMessageParams
            ?.let { it.destinationAddress to it.parts.joinToString("") }

    /** A sensor saved as the search screen saves it: with its limits and first readings. */
    fun saveSensor(serial: String): Long = runBlocking {
        InsertSensorUseCase(Inline, Inline, thresholds, sensors, measurements, AndroidRepositoryTransaction())(
            InsertSensorUseCase.Params(sensor(serial), listOf(measurement(0, 2_000), measurement(0, 2_000, 2, Measurement.Type.HUMIDITY)))
        ).sensor.id
    }

    /** Creates and starts the service the Application asked for, as the host would. */
    fun <T : Service> start(type: Class<T>): T {
        val intent = asked.single { it.component?.className == type.name }
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).also { running += it }.get()
    }

    /**
     * Sets one of the timers' constants (a plain static field) for this test, so a job's
     * interval comes within the test's time; [stop] puts it back.
     */
    fun shorten(owner: Class<*>, name: String, ms: Long) {
        // Initialized first, so its own initializer does not set the field back afterwards.
        Class.forName(owner.name, true, owner.classLoader)
        val field = owner.getDeclaredField(name)
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        @Suppress("DEPRECATION")
        val base = unsafe.staticFieldBase(field)
        @Suppress("DEPRECATION")
        val offset = unsafe.staticFieldOffset(field)
        val old = unsafe.getLong(base, offset)
        unsafe.putLong(base, offset, ms)
        restores += { unsafe.putLong(base, offset, old) }
    }

    /** The host stops the services (their timers end) and the constants come back. */
    fun stop() {
        running.reversed().forEach { runCatching { it.destroy() } }
        restores.reversed().forEach { it() }
    }

    init {
        // A phone: SmsManager refuses to work without the telephony features,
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

        // The radio and location on, the permissions granted; the SDK keeps its first set-up per
        // process, so this test's Application's set-up is let in.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT)
        (app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).let {
            shadowOf(it).setLocationEnabled(true)
            shadowOf(it).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        }
        startSdk(Configuration.Builder(app).setLoggers(SdkToTimberLogger()))
    }
}

/**
 * Waits for a job that runs on its own thread or coroutine to reach its result, running what the
 * jobs post to the main thread meanwhile.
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

/** A broadcast as the system sends it, delivered to the receivers the app registered. */
fun Started.broadcast(intent: Intent) {
    app.sendBroadcast(intent)
    shadowOf(Looper.getMainLooper()).idle()
}
