/*
 * Supplies the name and description strings for differential pressure alarms.
 */
package pl.miberen.miberen.utils

import pl.miberen.miberen.R

object DifferentialPressureAlarmFormatter : AlarmFormatter(
    nameId = R.string.alarm_differential_pressure_title,
    descriptionId = R.string.alarm_differential_pressure_desc,
)
