/*
 * A single sensor reading: its type, value, signal, slot, status, accuracy and validity, with an
 * optional threshold link.
 */
package pl.miberen.miberen.domain.model

import com.soywiz.klock.DateTime

data class Measurement(
    var id: Long,
    var sensorId: Long,

    /**
     * Id of the related threshold, or null if there is none.
     */
    var thresholdId: Long?,
    var date: DateTime,
    val signal: Int,
    val measurementType: Type,
    val value: Double,
    var status: Status,
    var accuracy: Accuracy,
    var isValid: Boolean,
    val slot: Int
) {

    /**
     * isBinary marks the two types whose readings are binary.
     */
    enum class Type {
        TEMPERATURE, HUMIDITY, PRESSURE, DIFFERENTIAL_PRESSURE, INTERNAL_AIR_QUALITY, ALARM, LEAKAGE;

        /**
         * Alarm and leakage measurements are binary.
         */
        fun isBinary() = this == ALARM || this == LEAKAGE
    }

    enum class Status {
        NORMAL, RESTORED, TRIGGERED
    }

    enum class Accuracy {
        NOT_SUPPORTED, NOT_CALIBRATED, LOW_ACCURACY, HIGH_ACCURACY
    }

    /**
     * True for every accuracy except NOT_CALIBRATED, so NOT_SUPPORTED also counts as calibrated.
     */
    val isCalibrationOk get() = accuracy != Accuracy.NOT_CALIBRATED
}
