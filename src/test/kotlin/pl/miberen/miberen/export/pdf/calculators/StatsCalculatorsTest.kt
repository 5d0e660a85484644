/*
 * Feeds the PDF summary's calculators hand-built rows five minutes apart and checks what toStats
 * returns. Each calculator gets process for every sample in order and is read once afterwards, so
 * a period's length depends on the sample that follows it. ExtraStatsCalculator takes the average
 * that GlobalStatsCalculator found.
 */
package pl.miberen.miberen.export.pdf.calculators

import com.soywiz.klock.DateTime
import com.soywiz.klock.minutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.export.utils.RowsProvider

/** The PDF summary's statistics, fed the way PdfReportBuilder feeds them: one sample every 5 minutes. */
class StatsCalculatorsTest {
    private val start = DateTime(2024, 3, 1, 10, 0, 0)

    private fun samples(vararg values: Double, type: Measurement.Type = Measurement.Type.TEMPERATURE, restored: Set<Int> = setOf()) =
        values.mapIndexed { i, v ->
            Triple(start + (5 * i).minutes, RowsProvider.Row.Measurements(type, v, 25.0, 15.0, Measurement.Status.NORMAL, true), i in restored)
        }

    @Test
    fun globalAndExtraStats() {
        val s = samples(1.0, 3.0)
        val main = GlobalStatsCalculator().apply { s.forEach(::process) }.toStats()!!
        assertEquals(MainStats(max = 3.0, min = 1.0, average = 2.0), main)
        // The mean is 2, and the squared deviations are 1 and 1; their sum of 2 divided by the two
        // samples gives 1, so the deviation divides by n.
        assertEquals(1.0, ExtraStatsCalculator(main.average).apply { s.forEach(::process) }.toStats()!!.standardDeviation, 1e-9)
        assertNull(GlobalStatsCalculator().toStats())
    }

    @Test
    fun upperLimitPeriodsEndAtTheFirstSampleBackInRange() {
        // Over at 10:05-10:10, back at 10:15; over again at 10:25 until the end (closed at its last sample).
        val stats = UpperLimitStatsCalculator(25.0).apply { samples(20.0, 26.0, 30.0, 20.0, 25.0, 27.0, 28.0).forEach(::process) }.toStats()
        // 26 and 30 run from 10:05 to 10:15 (10 min). 25.0 equals the limit and opens nothing. 27
        // and 28 run from 10:25 to the last sample at 10:30 (5 min).
        assertEquals(2, stats.count)
        assertEquals(15.minutes.millisecondsLong, stats.totalTimePeriod)
        val longest = stats.longestPeriodStats!!
        assertEquals(10.minutes.millisecondsLong, longest.duration)
        assertEquals(start + 5.minutes, longest.startTime)
        assertEquals(30.0, longest.peakValue, 0.0)
        // This is (26 + 30) / 2: the 20.0 that ends the period is not averaged.
        assertEquals(28.0, longest.average, 1e-9)
    }

    @Test
    fun lowerLimitTakesTheLowestPeakAndSkipsRestoredRows() {
        // Restored index 4 (5.0) is skipped, leaving one period: 14, then 10.
        val stats = LowerLimitStatsCalculator(15.0).apply { samples(20.0, 14.0, 10.0, 20.0, 5.0, 20.0, restored = setOf(4)).forEach(::process) }.toStats()
        assertEquals(1, stats.count)
        assertEquals(10.0, stats.longestPeriodStats!!.peakValue, 0.0)
    }

    @Test
    fun binaryStatesCountWhenEqualToTheLimit() {
        val stats = UpperLimitStatsCalculator(1.0).apply { samples(0.0, 1.0, 0.0, type = Measurement.Type.ALARM).forEach(::process) }.toStats()
        assertEquals(1, stats.count)
        assertEquals(5.minutes.millisecondsLong, stats.totalTimePeriod)
    }
}
