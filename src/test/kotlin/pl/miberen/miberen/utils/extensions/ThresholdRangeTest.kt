/*
 * Checks Measurement.hasExceededRange and Sensor.getExceededSlots on hand-built model objects. The
 * measurement, threshold and sensor helpers fill every constructor argument with fixed values, so
 * each test varies only the type, value, slot, accuracy or last-seen time.
 */
package pl.miberen.miberen.utils.extensions

import com.soywiz.klock.DateTime
import com.soywiz.klock.minutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Measurement.Type
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.model.Threshold

/** The rule the threshold guards and the alarm screen rest on: when is a reading out of its limits. */
class ThresholdRangeTest {
    /**
     * Slot 1 and HIGH_ACCURACY are the defaults, so only the uncalibrated case overrides accuracy.
     */
    private fun measurement(type: Type, value: Double, slot: Int = 1, accuracy: Measurement.Accuracy = Measurement.Accuracy.HIGH_ACCURACY) =
        Measurement(0, 1, null, DateTime.now(), -60, type, value, Measurement.Status.NORMAL, accuracy, true, slot)

    /**
     * The helper takes low first but passes high before low to Threshold.
     */
    private fun threshold(type: Type, low: Double, high: Double) = Threshold(1, 1, high, low, type, 1, 0, true)

    private fun sensor(lastSeenAt: DateTime) =
        Sensor(1, "282C02000001", "Cold room", true, 0, lastSeenAt, -60, Sensor.EncryptionStatus.DISABLED, false, null, null, null, 60, null)

    @Test
    fun everyValueFamilyIsOutsideOnlyBeyondItsInclusiveLimits() {
        // Limits are inclusive: for TEMPERATURE 2.0..8.0, readings of 8.1 and 1.9 are exceeded,
        // while exactly 8.0 and 2.0 are not.
        for ((type, low, high) in listOf(Triple(Type.TEMPERATURE, 2.0, 8.0), Triple(Type.HUMIDITY, 30.0, 60.0), Triple(Type.PRESSURE, 950.0, 1050.0),
                Triple(Type.DIFFERENTIAL_PRESSURE, -10.0, 10.0), Triple(Type.INTERNAL_AIR_QUALITY, 0.0, 150.0))) {
            val t = threshold(type, low, high)
            assertTrue("$type over", measurement(type, high + 0.1).hasExceededRange(t))
            assertTrue("$type under", measurement(type, low - 0.1).hasExceededRange(t))
            assertFalse("$type back in range", measurement(type, high).hasExceededRange(t))
            assertFalse("$type back in range", measurement(type, low).hasExceededRange(t))
        }
    }

    @Test
    fun uncalibratedReadingsAndBinaryStates() {
        // An uncalibrated reading is not reported, even 400 against a 150 limit.
        assertFalse(measurement(Type.INTERNAL_AIR_QUALITY, 400.0, accuracy = Measurement.Accuracy.NOT_CALIBRATED)
            .hasExceededRange(threshold(Type.INTERNAL_AIR_QUALITY, 0.0, 150.0)))
        // ALARM and LEAKAGE behave as binary states: with limits 0..1, value 1 counts as exceeded
        // even though it equals the high limit, and 0 does not.
        for (type in listOf(Type.ALARM, Type.LEAKAGE)) {
            assertTrue(measurement(type, 1.0).hasExceededRange(threshold(type, 0.0, 1.0)))
            assertFalse(measurement(type, 0.0).hasExceededRange(threshold(type, 0.0, 1.0)))
        }
    }

    @Test
    fun onlyASensorSeenWithinTheLastMinuteReportsExceededSlots() {
        val readings = listOf(measurement(Type.TEMPERATURE, 9.0, slot = 1) to threshold(Type.TEMPERATURE, 2.0, 8.0),
            measurement(Type.HUMIDITY, 45.0, slot = 2) to threshold(Type.HUMIDITY, 30.0, 60.0))
        // Slot 1 (9.0 over 8.0) is the only exceeded slot; the same readings from a sensor last
        // seen two minutes ago give an empty list.
        assertEquals(listOf(1), sensor(DateTime.now()).getExceededSlots(readings))
        assertEquals(listOf<Int>(), sensor(DateTime.now() - 2.minutes).getExceededSlots(readings))
    }
}
