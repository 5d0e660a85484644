/*
 * Small shared helpers: klock date conversion and formatting, fire-and-forget coroutines that log
 * failures, and decimal rounding.
 */
@file:JvmName("ExtKt")

package pl.miberen.miberen.domain

import com.soywiz.klock.DateTime
import com.soywiz.klock.TimezoneOffset
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.math.pow
import timber.log.Timber

fun DateTime.formatLocal(format: String) = local.format(format)

/**
 * A null input yields null instead of a DateTime.
 */
fun DateTime.Companion.fromUnixOrNull(unixMillisLong: Long?) = unixMillisLong?.let { fromUnix(unixMillisLong) }

fun doNothing() {}
fun <T> doNothing(t: T) {}

/**
 * Runs on GlobalScope, so it outlives the caller; exceptions are logged with Timber rather than
 * rethrown.
 */
fun launchWithTry(context: CoroutineContext = Dispatchers.Default, action: suspend CoroutineScope.() -> Unit) {
        GlobalScope.launch (context) {
            try {
                action()
            } catch (e: Exception){
                Timber.e(e)
            }
        }
}

/**
 * Rounds half up at the given number of decimals: 1.26.round(1) gives 12.6 → 13 → 1.3.
 */
fun Double.round(scale: Int): Double {
    val pow = 10.0.pow(scale)
    return Math.round(this * pow).toDouble() / pow
}

/**
 * Locale.US forces '.' as the decimal separator.
 */
fun Double.toRoundString(scale: Int = 1) = "%.${scale}f".format(Locale.US, round(scale))

fun DateTime.toUTCTime() = this - TimezoneOffset.local(DateTime.now()).time
