/*
 * Builds the export side of the app over the real database for the export tests. Reports wires
 * ExportManager with its CSV and PDF builders, a RowsProvider and mail scheduling, all on Inline
 * use cases, and storeSensor seeds one sensor with four hourly readings on two channels and a
 * power-loss event. A test creates Reports, stores the sensor, calls exportManager.export and then
 * reads the result back. await, exported, entries and pdfPages turn the callback, the shared file,
 * the zip and the PDF text into values to assert on.
 */
package pl.miberen.miberen.export

import android.app.Application
import android.os.Environment
import androidx.preference.PreferenceManager
import com.raizlabs.android.dbflow.config.FlowManager
import com.soywiz.klock.DateTime
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.robolectric.RuntimeEnvironment
import pl.miberen.miberen.data.Inline
import pl.miberen.miberen.data.measurement
import pl.miberen.miberen.data.repository.AndroidRepositoryTransaction
import pl.miberen.miberen.data.repository.event.EventAndroidRepository
import pl.miberen.miberen.data.repository.filename.FilenameAndroidRepository
import pl.miberen.miberen.data.repository.mail.MailAndroidRepository
import pl.miberen.miberen.data.repository.measurement.MeasurementAndroidRepository
import pl.miberen.miberen.data.repository.measurementfrequency.MeasurementFrequencyAndroidRepository
import pl.miberen.miberen.data.repository.sensor.SensorAndroidRepository
import pl.miberen.miberen.data.repository.threshold.ThresholdAndroidRepository
import pl.miberen.miberen.data.sensor
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Measurement.Type
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.repository.MeasurementFrequencyRepository
import pl.miberen.miberen.domain.usecase.event.GetEventsForSensorBeforeDateUseCase
import pl.miberen.miberen.domain.usecase.event.GetEventsForSensorInDateRangeUseCase
import pl.miberen.miberen.domain.usecase.event.InsertEventUseCase
import pl.miberen.miberen.domain.usecase.mail.GetAllMailsUseCase
import pl.miberen.miberen.domain.usecase.mail.ScheduleMailUseCase
import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementTypesUseCase
import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementsForSensorBeforeDateUseCase
import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementsForSensorInDateRangeUseCase
import pl.miberen.miberen.domain.usecase.measurement.InsertMeasurementUseCase
import pl.miberen.miberen.domain.usecase.measurementfrequency.GetAllMeasurementFrequenciesUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetSensorByIdUseCase
import pl.miberen.miberen.domain.usecase.sensor.InsertSensorUseCase
import pl.miberen.miberen.domain.usecase.threshold.GetThresholdByIdUseCase
import pl.miberen.miberen.export.csv.CsvBuilder
import pl.miberen.miberen.export.pdf.PdfReportFullBuilder
import pl.miberen.miberen.export.pdf.PdfReportMeasurementsFullBuilder
import pl.miberen.miberen.export.pdf.PdfReportMeasurementsShortBuilder
import pl.miberen.miberen.export.pdf.PdfReportShortBuilder
import pl.miberen.miberen.export.utils.RowsProvider
import pl.miberen.miberen.remote.stats.AndroidDebugStatisticsManager

/** 10 March 2024, 10:00 UTC: the first stored reading; readings follow hourly. */
const val T0 = 1_710_064_800_000L
/**
 * One hour in milliseconds, used to step the readings from T0.
 */
const val HOUR = 3_600_000L

/**
 * The export part of the app joined as its Dagger graph joins it, over the real database; use cases run on the
 * calling thread. frequencies stands in for the measurement-frequency store where a test needs it to fail.
 */
class Reports(frequencies: MeasurementFrequencyRepository = MeasurementFrequencyAndroidRepository()) {
    val app: Application = RuntimeEnvironment.getApplication()
    val prefs = PreferenceManager.getDefaultSharedPreferences(app)!!
    private val sensors = SensorAndroidRepository()
    private val measurements = MeasurementAndroidRepository()
    private val thresholds = ThresholdAndroidRepository()
    private val events = EventAndroidRepository()
    private val transaction = AndroidRepositoryTransaction()
    /**
     * Reads the scheduled mails together with their file names, so tests can check what an export
     * queued.
     */
    val mails = GetAllMailsUseCase(Inline, Inline, FilenameAndroidRepository(), MailAndroidRepository())

    /**
     * Initializers run in declaration order, so this runs after the repositories above are created
     * and before exportManager is built.
     */
    init {
        FlowManager.init(app)
    }

    /**
     * Each dependency is set by hand. getFrequencies is shared by the full and short report
     * builders, so a failing frequencies store affects both of those PDFs.
     */
    val exportManager = ExportManager().also { manager ->
        val getFrequencies = GetAllMeasurementFrequenciesUseCase(Inline, Inline, frequencies)
        manager.application = app
        manager.sharedPreferences = prefs
        manager.getSensorByIdUseCase = GetSensorByIdUseCase(Inline, Inline, sensors)
        manager.getAllSensorsUseCase = GetAllSensorsUseCase(Inline, Inline, sensors)
        manager.csvBuilder = CsvBuilder().apply {
            application = app
            getMeasurementTypesUseCase = GetMeasurementTypesUseCase(Inline, Inline, measurements)
        }
        // Only the two summary report builders read measurement frequencies; the two
        // measurement-table builders get none.
        manager.pdfReportFullBuilder = PdfReportFullBuilder(app).apply { getAllMeasurementFrequenciesUseCase = getFrequencies }
        manager.pdfReportShortBuilder = PdfReportShortBuilder(app).apply { getAllMeasurementFrequenciesUseCase = getFrequencies }
        manager.pdfReportMeasurementsFullBuilder = PdfReportMeasurementsFullBuilder(app)
        manager.pdfReportMeasurementsShortBuilder = PdfReportMeasurementsShortBuilder(app)
        // Given both before-date and in-range queries for events and measurements, plus threshold
        // lookup. The table exports show event rows placed between reading rows, with limits taken
        // from each reading's threshold.
        manager.rowsProvider = RowsProvider().apply {
            getEventsForSensorBeforeDateUseCase = GetEventsForSensorBeforeDateUseCase(Inline, Inline, events)
            getEventsForSensorInDateRangeUseCase = GetEventsForSensorInDateRangeUseCase(Inline, Inline, events)
            getMeasurementsForSensorBeforeDateUseCase = GetMeasurementsForSensorBeforeDateUseCase(Inline, Inline, measurements)
            getMeasurementsForSensorInDateRangeUseCase = GetMeasurementsForSensorInDateRangeUseCase(Inline, Inline, measurements)
            getThresholdByIdUseCase = GetThresholdByIdUseCase(Inline, Inline, thresholds)
        }
        // Uses new filename and mail repositories on the same database, so mails scheduled here
        // are the ones that mails reads.
        manager.scheduleMailUseCase = ScheduleMailUseCase(Inline, Inline, FilenameAndroidRepository(), MailAndroidRepository(), transaction)
        manager.statisticsManager = AndroidDebugStatisticsManager()
    }

    /**
     * A sensor with temperature in slot 1 (limits -10..30) and pressure in hPa in slot 2 (limits 900..1150), read at
     * t0 and hourly after; the last temperature, 35.0, is over its limit. A power loss is logged between readings.
     */
    fun storeSensor(serial: String = "AA:BB", t0: Long = T0): Sensor = runBlocking {
        // Value i is the reading taken i hours after t0. The last temperature, 35.0, is above the
        // 30.0 limit.
        val temperatures = listOf(20.0, 22.0, 24.0, 35.0)
        val pressures = listOf(1000.0, 1010.0, 1020.0, 1030.0)
        // Readings at t0 + i hours: temperature in slot 1 and pressure in slot 2, still under
        // sensor 0 until attached below.
        fun readings(i: Int) = listOf(
            measurement(0, t0 + i * HOUR).copy(value = temperatures[i]),
            measurement(0, t0 + i * HOUR, 2, Type.PRESSURE).copy(value = pressures[i]),
        )
        // The first pair goes through InsertSensorUseCase, which creates the per-slot thresholds
        // that the later readings link to.
        val inserted = InsertSensorUseCase(Inline, Inline, thresholds, sensors, measurements, transaction)(
            InsertSensorUseCase.Params(sensor(serial), readings(0)),
        )
        val id = inserted.sensor.id
        val insert = InsertMeasurementUseCase(Inline, Inline, measurements)
        // Index 0 pairs with inserted.measurements[0], so this depends on the inserted list
        // keeping the order of readings(0): temperature first, then pressure.
        for (i in 1..3) readings(i).forEachIndexed { slot, it ->
            insert(it.apply { sensorId = id; thresholdId = inserted.measurements[slot].thresholdId })
        }
        // The power loss is half an hour after t0, between the first and second readings, which is
        // where the table exports place its row.
        InsertEventUseCase(Inline, Inline, events)(Event(sensorId = id, date = DateTime(t0 + HOUR / 2), type = Event.Type.POWER_LOST))
        inserted.sensor
    }
}

/** Waits for what a background export hands on. */
fun <T> CompletableFuture<T>.await(): T = get(60, TimeUnit.SECONDS)

/** A file the exports write at the external-storage root. */
fun exported(name: String) = File(Environment.getExternalStorageDirectory(), name)

/** Each zip entry by name, with its bytes. */
fun entries(zip: File): Map<String, ByteArray> = ZipFile(zip).use { z ->
    z.entries().toList().associate { it.name to z.getInputStream(it).readBytes() }
}

/** Each page's text as the PDF holds it, in reading order. */
fun pdfPages(pdf: ByteArray): List<String> = Loader.loadPDF(pdf).use { document ->
    (1..document.numberOfPages).map { page ->
        PDFTextStripper().apply { sortByPosition = true; startPage = page; endPage = page }.getText(document)
    }
}
