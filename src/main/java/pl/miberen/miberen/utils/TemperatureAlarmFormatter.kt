/*
 * Alarm formatter singleton built from the temperature alarm title and description.
 */
package pl.miberen.miberen.utils

import pl.miberen.miberen.R

object TemperatureAlarmFormatter : AlarmFormatter(
    R.string.alarm_temperature_title, R.string.alarm_temperature_desc
)
