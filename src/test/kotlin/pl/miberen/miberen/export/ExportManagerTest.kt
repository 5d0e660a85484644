/*
 * Runs each report kind through ExportManager.export on the sensor that Reports seeds, then reads
 * back the zip attached to the mail chooser. export waits for the callback's result, polls
 * Robolectric for the started chooser intent, and unzips the shared file. pages extracts and
 * normalizes PDF text. Expected text is built with Formatter, the formatter the exports use, so
 * dates match exactly. Together the tests cover page counts, summary statistics, limit columns and
 * whether event rows appear in the full and short variants.
 */
package pl.miberen.miberen.export

import android.content.Intent
import android.net.Uri
import com.soywiz.klock.DateTime
import java.util.concurrent.CompletableFuture
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pl.miberen.miberen.domain.Formatter

/** Each report kind from ExportManager.export on stored readings, read back from the file it shares. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExportManagerTest {
    private val reports = Reports()
    /**
     * JUnit creates a new instance for each test, so every test builds its own Reports and stores
     * its own sensor.
     */
    private val sensor = reports.storeSensor()

    private fun time(at: Long) = Formatter.formatDateTime(DateTime(at))

    /** Runs the export the Export page asks for; returns the entries of the zip handed to the mail chooser. */
    private fun export(type: ExportType): Map<String, ByteArray> {
        val result = CompletableFuture<ExportManager.Result>()
        // The window from T0 - 1h to T0 + 5h covers all four readings (T0 to T0 + 3h) and the
        // event at T0 + 30 min.
        reports.exportManager.export(sensor.id, "a@example.com", DateTime(T0 - HOUR), DateTime(T0 + 5 * HOUR), type) {
            result.complete(it)
        }
        // await blocks for up to 60 seconds and throws if the callback never completes the future.
        assertEquals(ExportManager.Result.SUCCESS, result.await())
        // The chooser starts just after the callback, on the export's thread.
        val intent = (0..250).firstNotNullOf { shadowOf(reports.app).nextStartedActivity ?: Thread.sleep(20).let { null } }
        assertArrayEquals(arrayOf("a@example.com"), intent.getStringArrayExtra(Intent.EXTRA_EMAIL))
        val uri = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        // Exactly one file is attached, and it is found by its name at the external-storage root.
        return entries(exported(uri.lastPathSegment!!))
    }

    /**
     * Every whitespace run becomes one space, so PDF line breaks do not affect the substring
     * checks.
     */
    private fun pages(type: ExportType) = pdfPages(export(type).values.single()).map { it.replace(Regex("\\s+"), " ") }

    @Test
    fun pdfFullHasASummaryAndEventsPageForEachChannelAndShortOnlyTheSummaries() {
        val full = pages(ExportType.PDF_FULL)
        // Four pages: a summary page and an events page for each of the two channels.
        assertEquals(4, full.size)
        // Average temperature: (20 + 22 + 24 + 35) / 4 = 101 / 4 = 25.25.
        assertTrue(full[0], "Temperature Minimum 20.0" in full[0] && "Maximum 35.0" in full[0] && "Average 25.25" in full[0])
        // The one reading over 30.0 is an exceedance of the upper limit.
        assertTrue(full[0], "Minimum -10.0? Maximum 30.0? Number of events0 Number of events1" in full[0])
        // Pressure is stored in hPa and shown as it is.
        assertTrue(full[2], "Pressure Minimum 1000.0 hPa Maximum 1030.0 hPa Average 1015.0 hPa" in full[2])
        // The second and fourth pages are the events pages and list the power loss.
        listOf(1, 3).forEach { assertTrue(full[it], "Date Events" in full[it] && "Power supply lost." in full[it]) }
        assertTrue(full[3], "Page 4 of 4" in full[3])

        val short = pages(ExportType.PDF_SHORT)
        // The short report has only the two summary pages, one per channel.
        assertEquals(2, short.size)
        // Average pressure: (1000 + 1010 + 1020 + 1030) / 4 = 1015.0.
        assertTrue("Average 25.25" in short[0] && "Average 1015.0 hPa" in short[1])
        assertFalse(short.any { "Power supply lost." in it })
    }

    @Test
    fun tableHasARowForEachReadingWithItsLimitsAndTheFullOneTheEvents() {
        val full = pages(ExportType.TABLE_FULL).single()
        // The event row sits between the T0 and T0 + 1h readings, with dashes for values and
        // limits.
        assertTrue(full, "Date Temperature [°C] Limits Pressure [hPa] Limits Events ${time(T0)} 20.0 [-10.0:30.0] 1000.0 [900.0:1150.0] " +
            "${time(T0 + HOUR / 2)} - [-;-] - [-;-] Power supply lost. ${time(T0 + HOUR)} 22.0 [-10.0:30.0] 1010.0 [900.0:1150.0]" in full)
        // The over-limit 35.0 keeps the same limits as the other readings, and the last reading
        // ends the table just before the footer.
        assertTrue(full, "${time(T0 + 3 * HOUR)} 35.0 [-10.0:30.0] 1030.0 [900.0:1150.0] Generated" in full)

        val short = pages(ExportType.TABLE_SHORT).single()
        assertTrue(short, "Limits ${time(T0)} 20.0 [-10.0:30.0] 1000.0 [900.0:1150.0] ${time(T0 + HOUR)} 22.0" in short)
        // The short table has no event rows.
        assertFalse(short, "Power supply lost." in short)
    }

    @Test
    fun csvHasAHeaderAndARowPerReadingAndTheFullOneTheEvents() {
        val limits = "[-10.0:30.0] [900.0:1150.0]"
        // lines() ends with an empty string because the file ends with a newline.
        val full = String(export(ExportType.CSV_FULL).values.single()).lines()
        assertEquals(listOf(
            "(Sensor AA:BB) Date;Temperature [°C] (1);Pressure [hPa] (2);Limits;Events",
            "${time(T0)};20.0;1000.0;$limits;",
            "${time(T0 + HOUR / 2)};--;--;--;Power supply lost.",
            "${time(T0 + HOUR)};22.0;1010.0;$limits;",
            "${time(T0 + 2 * HOUR)};24.0;1020.0;$limits;",
            "${time(T0 + 3 * HOUR)};35.0;1030.0;$limits;",
            "",
        ), full)
        val short = String(export(ExportType.CSV_SHORT).values.single()).lines()
        assertEquals(listOf("(Sensor AA:BB) Date;Temperature [°C] (1);Pressure [hPa] (2);Limits", "${time(T0)};20.0;1000.0;$limits"), short.take(2))
        // The short CSV has a header, four readings and the trailing empty string, and no event
        // row.
        assertEquals(6, short.size)
    }
}
