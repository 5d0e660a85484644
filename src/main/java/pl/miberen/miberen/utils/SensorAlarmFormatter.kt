/*
 * Alarm formatter singleton built from the sensor alarm title and description.
 */
package pl.miberen.miberen.utils

import pl.miberen.miberen.R

object SensorAlarmFormatter : AlarmFormatter(
    R.string.alarm_sensor_title, R.string.alarm_sensor_desc
)
