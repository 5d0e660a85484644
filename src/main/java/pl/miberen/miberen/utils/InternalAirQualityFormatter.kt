/*
 * Singleton AlarmFormatter bound to the internal air quality alarm title and description strings.
 */
package pl.miberen.miberen.utils

import pl.miberen.miberen.R

object InternalAirQualityFormatter : AlarmFormatter(
    R.string.alarm_internal_air_quality_title,
    R.string.alarm_internal_air_quality_desc
)
