/*
 * Gathers small Android UI helpers, date formatting and rounding, text normalization, logging
 * setup and context-to-activity lookup. Most functions stand alone; the private locale getter
 * feeds normalized(), and View.getActivity() delegates to the Context version.
 */
package pl.miberen.miberen.utils.extensions

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.soywiz.klock.DateTime
import com.soywiz.klock.milliseconds
import com.soywiz.klock.minutes
import com.soywiz.klock.seconds
import java.text.Normalizer
import java.util.Locale
import java.util.concurrent.TimeUnit
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.formatLocal
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.utils.log.RollingFileTree
import timber.log.Timber

/**
 * Falls back to the divider's default drawable when sh_list_divider cannot be loaded.
 */
fun RecyclerView.addDefaultItemDecoration(context: Context) {
    val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
        ContextCompat.getDrawable(context, R.drawable.sh_list_divider)?.let { setDrawable(it) }
    }
    addItemDecoration(itemDecoration)
}

/**
 * Only afterTextChanged is forwarded and the action receives no text, so it must read the field
 * itself.
 */
fun EditText.afterTextChanged(action: () -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            action()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    })
}

fun DateTime.asMinuteString() = formatLocal("yyyy-MM-dd HH:mm")

fun DateTime.asString() = formatLocal("yyyy-MM-dd HH:mm:ss")

/**
 * Scales by densityDpi over the 160 dpi baseline, e.g. 8 dp on a 480 dpi screen gives 8 * 3 = 24
 * px.
 */
fun Context.convertDpToPixel(dp: Float): Float {
    return dp * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

fun View.getActivity() = context.getActivity()

fun getDeviceInfo() = "${Build.MANUFACTURER} ${Build.MODEL} (Android SDK: ${Build.VERSION.SDK_INT})"

/**
 * Reads the first system locale, using the locale list on Android N and later and the deprecated
 * single field before that.
 */
private val locale: Locale
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Resources.getSystem().configuration.locales[0]
    } else {
        @Suppress("DEPRECATION")
        Resources.getSystem().configuration.locale
    }

fun logDeviceInfo() {
    Timber.i("Device info: ${getDeviceInfo()}")
}

fun Dialog.makeFullscreen() = window?.setLayout(MATCH_PARENT, MATCH_PARENT)

/**
 * Splits milliseconds into total hours, leftover minutes and leftover seconds; e.g. 3,725,000 ms
 * gives 01:02:05. Hours are not wrapped at 24.
 */
fun millisToHMS(duration: Long): String = String.format(
        "%02d:%02d:%02d",
        TimeUnit.MILLISECONDS.toHours(duration),
        TimeUnit.MILLISECONDS.toMinutes(duration) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
        TimeUnit.MILLISECONDS.toSeconds(duration) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
)

/**
 * Strips diacritics via NFD decomposition, then maps each remaining character outside the allowed
 * ASCII set through the original/newChars table, or to a space if it is absent; Korean system
 * locales skip all of this.
 */
fun String.normalized(): String {
    if (locale.language == "ko") return this

    val original = "ĄĆĘŁÓŚŹŻąćęłóśźżEÉEËUUIÎAÂÔeéeëuuiîaâôç"
    val newChars = "ACELOSZZaceloszzEEEEUUIIAAOeeeeuuiiaaoc"

    val pattern = Regex("\\p{InCombiningDiacriticalMarks}+")
    val normalized = Normalizer.normalize(this, Normalizer.Form.NFD)
    var string = pattern.replace(normalized, "")

    // Characters outside the allowed set are mapped to ASCII equivalents, or to a space if none is known
    for (i in string.indices) {
        // replace() swaps every occurrence of the character at once, and each swap is one char for
        // one char, so the string length and the loop indices stay valid.
        string = if ("${string[i]}" !in "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890 _.,:;\"[]{}!@#$%^&*()-+=<>/?") {
            val index = original.lastIndexOf("${string[i]}")

            if (index >= 0) string.replace("${string[i]}", newChars.substring(index, index + 1))
            else string.replace("${string[i]}", " ")
        } else {
            string
        }
    }

    return string
}

fun <T> MutableList<T>.replaceWithList(newList: List<T>) {
    this.clear()
    this.addAll(newList)
}

fun AlertDialog.setNegativeButton(@StringRes id: Int, action: () -> Unit) = setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(id)) { _, _ -> action() }

fun AlertDialog.setNeutralButton(@StringRes id: Int, action: () -> Unit) = setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(id)) { _, _ -> action() }

/**
 * Disables the view before running the action and re-enables it after time ms, so taps in that
 * window are ignored.
 */
fun View.setOnSingleClickListener(time: Long = 1000L, action: () -> Unit) = setOnClickListener {
    this.isEnabled = false
    action()
    this.postDelayed({
        this.isEnabled = true
    }, time)
}

fun AlertDialog.setPositiveButton(@StringRes id: Int, action: () -> Unit) = setButton(DialogInterface.BUTTON_POSITIVE, context.getString(id)) { _, _ -> action() }

fun startLoggingToSdCard() {
    Timber.plant(RollingFileTree())
    Timber.i("Started logging to SD CARD")
}

const val DATE_SYNCHRONIZATION_VALUE_IN_MINUTES = 3
/**
 * Rounds down to the last multiple of frequency minutes with zero seconds and milliseconds; e.g.
 * 10:07:42.500 with the default 3 becomes 10:06:00.000.
 */
fun DateTime.synchronize(frequency: Int = DATE_SYNCHRONIZATION_VALUE_IN_MINUTES) = this - this.minutes.rem(frequency).minutes - this.seconds.seconds - this.milliseconds.milliseconds

fun doNothing() {}

fun <T> doNothing(t: T) {}

/**
 * Unwraps only one ContextWrapper level; deeper nesting, or a context that holds no MainActivity,
 * throws IllegalStateException.
 */
fun Context.getActivity(): MainActivity {
    if (this is MainActivity) return this
    if (this is ContextWrapper) {
        val base = baseContext
        if (base is MainActivity) return base
    }
    throw IllegalStateException("No activity could be found in [$this]")
}
