/*
 * Supplies the name and description strings for battery alarms.
 */
package pl.miberen.miberen.utils

import pl.miberen.miberen.R

object BatteryAlarmFormatter : AlarmFormatter(
    nameId = R.string.alarm_battery_title,
    descriptionId = R.string.alarm_battery_desc,
)
