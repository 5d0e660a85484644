/*
 * An integer frequency value recorded at a given date.
 */
package pl.miberen.miberen.domain.model

import com.soywiz.klock.DateTime

data class MeasurementFrequency(
    val id: Long,
    val date: DateTime,
    val value: Int
) {

    companion object {
        /**
         * A compile-time constant, usable in annotations and constant expressions.
         */
        const val DEFAULT_VALUE = 15
    }
}
