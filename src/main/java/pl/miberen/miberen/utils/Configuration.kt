package pl.miberen.miberen.utils

import java.util.concurrent.TimeUnit

/**
 * All task delays and periods below are in milliseconds.
 */
object Configuration {

    // Time
    val CYCLIC_TASK_INITIAL_DELAY: Long = TimeUnit.SECONDS.toMillis(15)
    val CYCLIC_TASK_PERIOD: Long = TimeUnit.SECONDS.toMillis(30)
    val DATA_DOWNLOAD_TASK_INITIAL_DELAY: Long = TimeUnit.SECONDS.toMillis(10)
    val DATA_DOWNLOAD_TASK_PERIOD: Long = TimeUnit.HOURS.toMillis(1)
    val APP_VERSION_CHECKER_TASK_INITIAL_DELAY: Long = TimeUnit.SECONDS.toMillis(10)
    val APP_VERSION_CHECKER_TASK_PERIOD: Long = TimeUnit.DAYS.toMillis(1)
    val AVAILABILITY_NOTIFICATION_TIMEOUT: Long = TimeUnit.MINUTES.toMillis(10)
    val AVAILABILITY_TIMEOUT: Long = TimeUnit.MINUTES.toMillis(1)
    val POWER_SUPPLY_NOTIFICATION_DELAY: Long = TimeUnit.MINUTES.toMillis(10)
    val RECALIBRATION_INITIAL_DELAY: Long = TimeUnit.MINUTES.toMillis(15)
    val RECALIBRATION_TASK_PERIOD: Long = TimeUnit.HOURS.toMillis(3)
    val BLUETOOTH_CHECK_TASK_INITIAL_DELAY: Long = TimeUnit.SECONDS.toMillis(3)
    val BLUETOOTH_CHECK_TASK_PERIOD: Long = TimeUnit.SECONDS.toMillis(30)

    const val WARRANTY_KEY = "warranty"

    const val FOREGROUND_NOTIFICATION_ID = 1

    const val WARRANTY_VERSION = 1

    /**
     * This is case-insensitive and matches a message that is only the word miberen, with
     * surrounding whitespace allowed.
     */
    const val RECEIVED_SMS_PATTERN = "(?i)^\\s*miberen\\s*$"
    /**
     * Unlike the pattern above, this is case-sensitive. The greedy group 1 keeps any trailing
     * whitespace after the captured text.
     */
    const val RECEIVED_SMS_STOP_PATTERN = "^\\s*miberen cancel notification (.*)\\s*$"

    /**
     * The outside hosts are settings (keys in the default shared preferences), so a run can point
     * them at a server on this machine; the defaults are the hosts the app was built for.
     */
    const val UPDATE_SERVER_URL_KEY = "update_server_url"
    const val UPDATE_SERVER_URL_DEFAULT = "https://update.inspector.sensors.example/prd/"
    const val SMTP_HOST_KEY = "smtp_host"
    const val SMTP_HOST_DEFAULT = "smtp.gmail.com"
    const val SMTP_PORT_KEY = "smtp_port"
    const val SMTP_PORT_DEFAULT = 465
    const val SMTP_SSL_KEY = "smtp_ssl"
    const val SMTP_SSL_DEFAULT = true

    const val THRESHOLD_TEMPERATURE_MAX_VALUE = 1000.0
    /**
     * -273.15 °C is absolute zero, so no valid temperature threshold can be lower.
     */
    const val THRESHOLD_TEMPERATURE_MIN_VALUE = -273.15
    const val THRESHOLD_DIFFERENTIAL_PRESSURE_MAX_VALUE = 32511.0
    const val THRESHOLD_DIFFERENTIAL_PRESSURE_MIN_VALUE = -32512.0
    const val THRESHOLD_PRESSURE_MAX_VALUE = 1200.0
    const val THRESHOLD_PRESSURE_MIN_VALUE = 300.0
    const val THRESHOLD_INTERNAL_AIR_QUALITY_MAX_VALUE = 500.0
    const val THRESHOLD_INTERNAL_AIR_QUALITY_MIN_VALUE = 0.0
    const val THRESHOLD_HUMIDITY_MAX_VALUE = 100.0
    const val THRESHOLD_HUMIDITY_MIN_VALUE = 0.0

}
