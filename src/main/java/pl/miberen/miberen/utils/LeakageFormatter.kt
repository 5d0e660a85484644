package pl.miberen.miberen.utils

import pl.miberen.miberen.R

/**
 * Supplies the leakage alarm's title and description string resources.
 */
object LeakageFormatter : AlarmFormatter(
    R.string.alarm_leakage_title,
    R.string.alarm_leakage_desc
)
