package pl.miberen.miberen.ui.main

import android.app.Dialog
import android.os.Looper
import android.view.View
import androidx.preference.PreferenceManager
import flow.Flow
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pl.miberen.miberen.utils.Configuration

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
