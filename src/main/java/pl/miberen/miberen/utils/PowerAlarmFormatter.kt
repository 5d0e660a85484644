/*
 * Alarm formatter singleton built from the power alarm title and description.
 */
package pl.miberen.miberen.utils

import pl.miberen.miberen.R

object PowerAlarmFormatter : AlarmFormatter(
    R.string.alarm_power_title, R.string.alarm_power_desc
)
