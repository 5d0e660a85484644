/*
 * Tests the cells that RowFormatter writes for one CSV line, using a RowsProvider.Row built by
 * hand. row puts readings into slots, and m builds a reading from its bounds. The tests cover the
 * date, value formatting and rounding, placeholders for empty or mismatched slots, sensor errors,
 * headers, and the limits cell with and without restored readings.
 */
package pl.miberen.miberen.export.csv

import android.content.Context
import com.soywiz.klock.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.miberen.miberen.domain.model.Measurement.Status
import pl.miberen.miberen.domain.model.Measurement.Type
import pl.miberen.miberen.export.utils.RowsProvider

/** The cells of one CSV export line. */
@RunWith(RobolectricTestRunner::class)
class RowFormatterTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The row is fixed at 10:00 on 1 March 2024, and its first argument is 1. Each pair places a
     * reading in its slot.
     */
    private fun row(vararg slots: Pair<Int, RowsProvider.Row.Measurements>) =
        RowsProvider.Row(1, DateTime(2024, 3, 1, 10, 0, 0)).apply { slots.forEach { (slot, m) -> measurements[slot] = m } }

    /**
     * m takes low before high but passes them to Measurements as high, then low.
     */
    private fun m(type: Type, value: Double, low: Double, high: Double, isValid: Boolean = true) =
        RowsProvider.Row.Measurements(type, value, high, low, Status.NORMAL, isValid)

    @Test
    fun valueCells() {
        // Slot 4 is marked invalid, so it shows an error instead of its value.
        val row = row(1 to m(Type.TEMPERATURE, 21.46, 15.0, 25.0), 2 to m(Type.HUMIDITY, 100.9, 30.0, 60.0),
            3 to m(Type.HUMIDITY, 101.2, 30.0, 60.0), 4 to m(Type.TEMPERATURE, 0.0, 15.0, 25.0, isValid = false))
        assertEquals("10:00:00 01.03.2024", RowFormatter.Date().format(context, row))
        // 21.46 is shown to one decimal place, as 21.5.
        assertEquals("21.5", RowFormatter.Temperature(1).format(context, row))
        // 100.9 shows as "100", while 101.2 in slot 3 shows as "--".
        assertEquals("100", RowFormatter.Humidity(2).format(context, row))
        assertEquals("--", RowFormatter.Humidity(3).format(context, row))
        assertEquals("Sensor error", RowFormatter.Temperature(4).format(context, row))
        // A pressure formatter on slot 1, which holds temperature, and any formatter on empty slot
        // 9 both give "--".
        assertEquals("--", RowFormatter.Pressure(1).format(context, row))
        assertEquals("--", RowFormatter.Temperature(9).format(context, row))
        assertEquals("Temperature [°C] (4)", RowFormatter.Temperature(4).header(context))
    }

    @Test
    fun limitsCellIsEmptyForRestoredRows() {
        val row = row(1 to m(Type.TEMPERATURE, 21.0, 15.0, 25.0), 2 to m(Type.HUMIDITY, 45.0, 30.0, 60.0))
        // Temperature limits keep one decimal place, while humidity limits are shown as whole
        // numbers.
        assertEquals("[15.0:25.0] [30:60]", RowFormatter.Limits().format(context, row))
        // Once the row holds restored readings, the whole limits cell becomes "--".
        row.containsRestoredMeasurements = true
        assertEquals("--", RowFormatter.Limits().format(context, row))
    }
}
