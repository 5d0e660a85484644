/*
 * Rounds timestamps down to a multiple of a frequency given in milliseconds.
 */
package pl.miberen.miberen.domain

import com.soywiz.klock.DateTime

object FrequencyNormalizer {

    /**
     * For example, 12345 with 1000 gives 12000; a zero frequency throws ArithmeticException.
     */
    fun normalize(value: Long, frequency: Long): Long {
        return value - value % frequency
    }

    fun normalize(value: DateTime, frequency: Long): DateTime {
        return DateTime(normalize(value.unixMillisLong, frequency))
    }

    fun normalizeUnix(value: DateTime, frequency: Long): Long {
        return normalize(value.unixMillisLong, frequency)
    }
}
