/*
 * Alarm formatter singleton built from the general alarm title and description.
 */
package pl.miberen.miberen.utils

import pl.miberen.miberen.R

object OkAlarmFormatter : AlarmFormatter(
    R.string.alarm_title, R.string.alarm_desc
)
