/*
 * Default lower and upper bounds, as integers, for each measured quantity's limits.
 */
package pl.miberen.miberen.domain

object Configuration {

    const val LIMIT_PRESSURE_DEFAULT_MIN_VALUE = 900
    const val LIMIT_PRESSURE_DEFAULT_MAX_VALUE = 1150

    const val LIMIT_HUMIDITY_DEFAULT_MIN_VALUE = 20
    const val LIMIT_HUMIDITY_DEFAULT_MAX_VALUE = 80

    const val LIMIT_TEMPERATURE_DEFAULT_MIN_VALUE = -10
    const val LIMIT_TEMPERATURE_DEFAULT_MAX_VALUE = 30

    /**
     * Symmetric around zero, so negative readings fall inside the default range.
     */
    const val LIMIT_DIFFERENTIAL_PRESSURE_DEFAULT_MIN_VALUE = -500
    const val LIMIT_DIFFERENTIAL_PRESSURE_DEFAULT_MAX_VALUE = 500

    /**
     * The leakage and alarm defaults span only the integers 0 and 1.
     */
    const val LIMIT_LEAKAGE_DEFAULT_MIN_VALUE = 0
    const val LIMIT_LEAKAGE_DEFAULT_MAX_VALUE = 1

    const val LIMIT_INTERNAL_AIR_QUALITY_DEFAULT_MIN_VALUE = 0
    const val LIMIT_INTERNAL_AIR_QUALITY_DEFAULT_MAX_VALUE = 250

    const val LIMIT_ALARM_DEFAULT_MIN_VALUE = 0
    const val LIMIT_ALARM_DEFAULT_MAX_VALUE = 1
}
