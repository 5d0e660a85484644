/*
 * Singleton AlarmFormatter bound to the humidity alarm title and description strings.
 */
package pl.miberen.miberen.utils

import pl.miberen.miberen.R

object HumidityAlarmFormatter : AlarmFormatter(
    R.string.alarm_humidity_title,
    R.string.alarm_humidity_desc
)
