/*
 * A notification target reached by phone or email, with a mutable map from alarm type to an
 * enabled flag.
 */
package pl.miberen.miberen.domain.model

data class Notification(
    val id: Long = 0L,
    var type: Type,
    var recipient: String,
    val alarms: MutableMap<AlarmType, Boolean> = mutableMapOf()
) {

    enum class Type {
        PHONE, EMAIL
    }

    /**
     * Holds every Measurement.Type name plus BATTERY, ENCRYPTION, POWER and SENSOR.
     */
    enum class AlarmType {
        BATTERY, ENCRYPTION, POWER, SENSOR, TEMPERATURE, HUMIDITY, DIFFERENTIAL_PRESSURE, PRESSURE, ALARM, LEAKAGE, INTERNAL_AIR_QUALITY
    }
}
