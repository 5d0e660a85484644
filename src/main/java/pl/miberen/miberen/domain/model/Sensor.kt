/*
 * Holds a sensor's mutable state and derives availability, binary capability and key needs from
 * it; its identity is the serial alone.
 */
package pl.miberen.miberen.domain.model

import com.soywiz.klock.DateTime
import com.soywiz.klock.TimeSpan

data class Sensor(
    var id: Long,
    var serial: String,
    var name: String,
    var isBatteryOk: Boolean,
    var counter: Int,
    var lastSeenAt: DateTime,
    var signal: Int,
    var encryptionStatus: EncryptionStatus,
    var isConnectable: Boolean,
    var synchronizationDate: DateTime?,
    var calibrationDate: DateTime?,
    var calibrationReminderDate: DateTime?,
    var period: Int,
    var feature: Feature?
) {

    /**
     * Two sensors are equal whenever their serials match, whatever their id or readings; changing
     * serial while the sensor sits in a hashed set breaks lookup.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Sensor

        return serial == other.serial
    }

    override fun hashCode(): Int {
        return serial.hashCode()
    }

    /**
     * Timeout is in milliseconds, as klock's TimeSpan takes; with 60000, a sensor last seen
     * exactly a minute ago counts as unavailable because the comparison is strict.
     */
    fun isAvailable(timeout: Long): Boolean {
        return lastSeenAt > DateTime.now() - TimeSpan(timeout.toDouble())
    }

    fun isBinary(): Boolean {
        return Feature.BINARY == feature
    }

    enum class Feature {
        BINARY
    }

    fun requiresEncryptionKey() =
        encryptionStatus == EncryptionStatus.INVALID_KEY ||
                encryptionStatus == EncryptionStatus.MISSING_KEY

    enum class EncryptionStatus {
        NOT_SUPPORTED,
        DISABLED,
        DISABLED_UNEXPECTED,
        ENABLED,
        MISSING_KEY,
        INVALID_KEY
    }
}
