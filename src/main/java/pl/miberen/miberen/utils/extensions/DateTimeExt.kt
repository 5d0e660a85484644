/*
 * Converts between klock DateTime and java.util.Calendar through their shared Unix millisecond
 * timestamp.
 */
package pl.miberen.miberen.utils.extensions

import com.soywiz.klock.DateTime
import java.util.Calendar

fun DateTime.toCalendar() = Calendar.getInstance().apply { timeInMillis = this@toCalendar.unixMillisLong }

fun Calendar.toDateTime() = DateTime(timeInMillis)
