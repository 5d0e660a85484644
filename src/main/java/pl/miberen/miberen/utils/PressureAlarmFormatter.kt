/*
 * Alarm formatter singleton built from the pressure alarm title and description.
 */
package pl.miberen.miberen.utils

import pl.miberen.miberen.R

object PressureAlarmFormatter : AlarmFormatter(
    R.string.alarm_pressure_title, R.string.alarm_pressure_desc
)
