package pl.miberen.miberen.ui.main

import android.Manifest
import android.app.Dialog
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import flow.Flow
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import pl.miberen.miberen.R
import pl.miberen.miberen.utils.Configuration
import pl.miberen.miberen.utils.log.SdkToTimberLogger
import pl.miberen.sdk.startSdk

/** The default preferences the screens read and write. */
val preferences get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

/** MainActivity from the launcher with the warranty already accepted, then the screen for [key] as the drawer sets it. */
fun open(key: Any): MainActivity {
    preferences.edit().putInt(Configuration.WARRANTY_KEY, Configuration.WARRANTY_VERSION).commit()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    Flow.get(activity).set(key)
    idle()
    return activity
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun View.tap() {
    performClick()
    idle()
}

/** The newest dialog of type [T] that is showing (the progress dialog shows over the others). */
inline fun <reified T : Dialog> shown(): T = ShadowDialog.getShownDialogs().filterIsInstance<T>().last { it.isShowing }

/**
 * The app started as the host starts it, on a phone with Bluetooth and location on and the
 * warranty already accepted: Application.onCreate's SDK set-up (the SDK keeps the first per
 * process, so each test's is let in), the services it starts, then MainActivity.
 */
class Screens {
    val app = RuntimeEnvironment.getApplication()
    val preferences = PreferenceManager.getDefaultSharedPreferences(app)!!
    lateinit var activity: MainActivity
    private val services = mutableListOf<ServiceController<Service>>()

    fun start(): MainActivity {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN)
        (app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).let {
            shadowOf(it).setLocationEnabled(true)
            shadowOf(it).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        }
        startSdk(pl.miberen.sdk.Configuration.Builder(app).setLoggers(SdkToTimberLogger()))
        preferences.edit().putInt(Configuration.WARRANTY_KEY, Configuration.WARRANTY_VERSION).commit()
        generateSequence { shadowOf(app).nextStartedService }.forEach { intent ->
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Service>
            services += Robolectric.buildService(type, intent).create().startCommand(0, 1)
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The host stops the services again, so their timers and scans end with the test. */
    fun stop() = services.reversed().forEach { it.destroy() }

    /** The screen Flow shows under the toolbar. */
    val screen: View get() = activity.findViewById<ViewGroup>(R.id.container).getChildAt(0)

    val title: String get() = activity.findViewById<TextView>(R.id.title_tv).text.toString()
    val subtitle: String get() = activity.findViewById<TextView>(R.id.subtitle_tv).text.toString()

    /** Runs the main looper (and lets the database and scan threads work) until [read] gives a value. */
    fun <T> await(timeoutMs: Long = 5_000, read: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            read()?.let { return it }
            check(System.currentTimeMillis() < end) { "No result within $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    /** Every text shown under [view], for checking what a row or screen says. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
