/*
 * Formats klock dates in local time as dd.MM.yyyy, or with HH:mm:ss placed before the date.
 */
package pl.miberen.miberen.domain

import com.soywiz.klock.DateTime

object Formatter {
    fun formatDate(date: DateTime): String = date.formatLocal("dd.MM.yyyy")
    fun formatDateTime(date: DateTime): String = date.formatLocal("HH:mm:ss dd.MM.yyyy")
}
