/*
 * Builds sensor measurement reports as CSV or PDF files and delivers them by email. The export
 * method handles one sensor: it loads the sensor and its rows, builds the file, reports to the
 * callback, then opens a mail app through a share intent. The exportAll method handles every saved
 * sensor: it reads the report type from shared preferences, builds one combined CSV or a zip of
 * per-sensor PDFs, and queues the mail through ScheduleMailUseCase. Both methods do their work in
 * a GlobalScope coroutine on Dispatchers.Default, log the report to StatisticsManager and turn any
 * exception into Result.ERROR.
 */
package pl.miberen.miberen.export

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.core.content.FileProvider
import com.soywiz.klock.DateTime
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.Formatter
import pl.miberen.miberen.domain.doNothing
import pl.miberen.miberen.domain.model.Mail
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.remote.stats.StatisticsManager
import pl.miberen.miberen.domain.usecase.mail.ScheduleMailUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetAllSensorsUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetSensorByIdUseCase
import pl.miberen.miberen.export.csv.CsvBuilder
import pl.miberen.miberen.export.pdf.PdfReportFullBuilder
import pl.miberen.miberen.export.pdf.PdfReportMeasurementsFullBuilder
import pl.miberen.miberen.export.pdf.PdfReportMeasurementsShortBuilder
import pl.miberen.miberen.export.pdf.PdfReportShortBuilder
import pl.miberen.miberen.export.utils.ExportGetter
import pl.miberen.miberen.export.utils.RowsProvider
import pl.miberen.miberen.utils.FileUtils
import timber.log.Timber

/**
 * Provides export functionalities
 */
class ExportManager @Inject constructor() {

    /**
     * All dependencies are field-injected lateinit properties, so the injector must fill them
     * before export or exportAll runs, or the first access throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var application: Application

    /**
     * Read only by exportAll, for the stored report type under the key export_type_tag.
     */
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var getSensorByIdUseCase: GetSensorByIdUseCase

    @Inject
    lateinit var getAllSensorsUseCase: GetAllSensorsUseCase

    @Inject
    lateinit var csvBuilder: CsvBuilder

    @Inject
    lateinit var pdfReportFullBuilder: PdfReportFullBuilder

    @Inject
    lateinit var pdfReportShortBuilder: PdfReportShortBuilder

    @Inject
    lateinit var pdfReportMeasurementsFullBuilder: PdfReportMeasurementsFullBuilder

    @Inject
    lateinit var pdfReportMeasurementsShortBuilder: PdfReportMeasurementsShortBuilder

    @Inject
    lateinit var rowsProvider: RowsProvider

    /**
     * Used only by the automatic mail path in exportAll; single-sensor exports go through an
     * intent instead.
     */
    @Inject
    lateinit var scheduleMailUseCase: ScheduleMailUseCase

    @Inject
    lateinit var statisticsManager: StatisticsManager

    /**
     * A one-to-one mapping to the statistics enum; the when is exhaustive, so adding an ExportType
     * value will not compile until it gets a branch here.
     */
    private val ExportType.statsValue: StatisticsManager.ExportType
        get() {
            return when (this) {
                ExportType.PDF_FULL -> StatisticsManager.ExportType.PDF_FULL
                ExportType.PDF_SHORT -> StatisticsManager.ExportType.PDF_SHORT
                ExportType.CSV_FULL -> StatisticsManager.ExportType.CSV_FULL
                ExportType.CSV_SHORT -> StatisticsManager.ExportType.CSV_SHORT
                ExportType.TABLE_SHORT -> StatisticsManager.ExportType.TABLE_SHORT
                ExportType.TABLE_FULL -> StatisticsManager.ExportType.TABLE_FULL
            }
        }

    /**
     * Passed to the export callbacks, which are invoked on the background coroutine thread, not
     * the main thread.
     */
    enum class Result {
        SUCCESS,
        ERROR
    }

    /**
     * Builds the plain-text mail body: a header with the date range, a fixed label line, then one
     * line per sensor, for example "Fridge - SN:AA:BB". With an empty list only the two header
     * lines are produced.
     */
    private fun prepareBody(sensors: List<Sensor>, from: DateTime, to: DateTime): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(application.getString(R.string.export_manager_export))
        stringBuilder.append(" ")
        stringBuilder.append(Formatter.formatDateTime(from))
        stringBuilder.append(" - ")
        stringBuilder.append(Formatter.formatDateTime(to))
        stringBuilder.append("\n")
        stringBuilder.append(application.getString(R.string.export_manager_exported_sensors))
        stringBuilder.append("\n")
        sensors.forEach {
            stringBuilder.append(it.name)
            stringBuilder.append(" - SN:")
            stringBuilder.append(it.serial)
            stringBuilder.append("\n")
        }
        return stringBuilder.toString()
    }

    /**
     * Maps the stored integer preference to a report type, in an order that differs from the
     * enum's own order (4 is TABLE_FULL, 5 is TABLE_SHORT). Any value outside 0 to 5, such as 7,
     * falls back to PDF_SHORT.
     */
    private fun resolveEventId(id: Int): ExportType {
        return when (id) {
            0 -> ExportType.PDF_FULL
            1 -> ExportType.PDF_SHORT
            2 -> ExportType.CSV_FULL
            3 -> ExportType.CSV_SHORT
            4 -> ExportType.TABLE_FULL
            5 -> ExportType.TABLE_SHORT
            else -> ExportType.PDF_SHORT
        }
    }

    /**
     * Picks the PDF builder for a type. PDF_SHORT, and also CSV types if they ever arrived here,
     * use the short report builder; callers send CSV types to csvBuilder instead.
     */
    private fun resolvePdfType(type: ExportType): ExportGetter {
        return when (type) {
            ExportType.PDF_FULL -> pdfReportFullBuilder
            ExportType.TABLE_FULL -> pdfReportMeasurementsFullBuilder
            ExportType.TABLE_SHORT -> pdfReportMeasurementsShortBuilder
            else -> pdfReportShortBuilder
        }
    }

    /**
     * Queues the report mail in the background rather than opening an app, so it needs no user
     * interaction.
     */
    private fun sendAutomaticEmail(
        email: String,
        title: String,
        message: String,
        attachments: List<File>
    ) {
        val dateTime = DateTime.now()
        // id 0 and attempt 0 mark a newly created mail. scheduledAt and nextAttemptAt share
        // one timestamp.
        val mail = Mail(
            id = 0,
            scheduledAt = dateTime,
            subject = title,
            recipients = email,
            body = message,
            attempt = 0,
            nextAttemptAt = dateTime
        )
        // Only the attachment file names are passed along with the mail, not their full paths.
        val scheduleMailUseCaseParams = ScheduleMailUseCase.Params(
            mail, attachments.map { it.name }
        )
        // The use case gets doNothing and Timber::e as its handlers, so its outcome is only logged
        // and never reaches the exportAll callback.
        scheduleMailUseCase(scheduleMailUseCaseParams, ::doNothing, Timber::e)
    }

    private fun sendEmail(email: String, title: String, file: File) {
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws and the export reports ERROR.
        val uri: Uri = FileProvider.getUriForFile(
            application,
            "pl.miberen.miberen.provider",
            file
        )
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "*/*"
        // Required because the activity is started from the Application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
        val imageUris = arrayListOf(uri)
        // A multiple-send intent carrying a list that holds the single report URI.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
        application.startActivity(intent)
    }

    /**
     * Exports one sensor over the from-to range and hands the file to a mail app addressed to
     * email.
     */
    fun export(
        sensorId: Long,
        email: String,
        from: DateTime,
        to: DateTime,
        type: ExportType,
        callback: (Result) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.Default) {
            try {
                // The false flag marks a single-sensor report; exportAll logs with true.
                statisticsManager.logReportGenerated(type.statsValue, false)
                val sensor = getSensorByIdUseCase(sensorId)
                // A missing sensor throws IllegalStateException here, which the catch below turns
                // into Result.ERROR.
                checkNotNull(sensor)
                val title = String.format(
                    application.getString(R.string.export_message_title),
                    sensor.serial,
                    sensor.name,
                    Formatter.formatDate(from),
                    Formatter.formatDate(to)
                )
                // Colons are removed from the serial for the file name, so "AA:BB:CC" becomes
                // "AABBCC"; the title keeps the original serial.
                val name = String.format(
                    application.getString(R.string.export_file_name),
                    sensor.name,
                    sensor.serial.replace(":", ""),
                    Formatter.formatDate(from),
                    Formatter.formatDate(to)
                )
                val rows = rowsProvider.getRows(
                    type, sensor.id, from, to, sensor.isBinary()
                )
                // CSV types produce the file directly; every other type builds a PDF and wraps it
                // with FileUtils.zipFile.
                val file: File = when (type) {
                    ExportType.CSV_FULL, ExportType.CSV_SHORT -> {
                        csvBuilder.csv(listOf(sensor), rows, type, name)
                    }
                    else -> {
                        val files = resolvePdfType(type).getFile(rows, title, name)
                        FileUtils.zipFile(files)
                    }
                }
                // SUCCESS is reported as soon as the file exists, before the mail app is started.
                callback(Result.SUCCESS)
                sendEmail(email, title, file)
            } catch (e: Exception) {
                Timber.e(e, "Error while exporting data")
                callback(Result.ERROR)
            }
        }
    }

    /**
     * Builds one PDF per sensor, each named by its serial without colons, in the order of
     * sensorList.
     */
    private suspend fun pdfForAll(
        sensorList: List<Sensor>,
        from: DateTime,
        to: DateTime,
        exportType: ExportType
    ): List<File> {
        val files: MutableList<File> = mutableListOf()

        // One sensor's failure fails the whole export, so the caller reports the error and retries.
        try {
            sensorList.forEach {
                val name: String = it.serial.replace(":", "")
                val title: String = String.format(
                    application.getString(R.string.export_message_title),
                    it.serial, it.name, Formatter.formatDate(from), Formatter.formatDate(to)
                )
                val rows = rowsProvider.getRows(
                    exportType, it.id, from, to, it.isBinary()
                )
                files.add(resolvePdfType(exportType).getFile(rows, title, name))
            }
        } catch (e: Exception) {
            Timber.e(e, "Error while exporting measurements")
            throw e
        }
        return files
    }

    /**
     * Concatenates the rows of all sensors, in list order, into one list and writes them into a
     * single CSV file that covers all of the sensors.
     */
    private suspend fun csvForAll(
        sensors: List<Sensor>,
        from: DateTime,
        to: DateTime,
        exportType: ExportType,
        name: String
    ): File {
        Timber.i("Generating csv report")
        val rows: MutableList<RowsProvider.Row> = mutableListOf()

        for (sensor in sensors) {
            rows.addAll(
                rowsProvider.getRows(
                    exportType, sensor.id, from, to, sensor.isBinary()
                )
            )
        }

        return csvBuilder.csv(sensors, rows, exportType, name)
    }

    /**
     * Reports on every saved sensor and queues the result as an automatic mail.
     */
    internal fun exportAll(
        email: String,
        from: DateTime,
        to: DateTime,
        callback: (Result) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.Default) {
            try {
                Timber.i(
                    "Creating report for all sensors "
                            + Formatter.formatDate(from)
                            + " - "
                            + Formatter.formatDate(to)
                )
                val sensorList = getAllSensorsUseCase()
                // With no sensors there is nothing to send, so the callback gets SUCCESS and no
                // mail is queued.
                if (sensorList.isEmpty()) {
                    Timber.w("No saved sensors to generate report from")
                    callback(Result.SUCCESS)
                    return@launch
                }
                // For example, dates formatted as 01.02 and 07.02 give "Export 01.02-07.02", used
                // as the CSV name or the zip name.
                val name = String.format("Export %1\$s-%2\$s", Formatter.formatDate(from), Formatter.formatDate(to))
                // When the preference was never set, the default 3 selects CSV_SHORT.
                val type = resolveEventId(sharedPreferences.getInt("export_type_tag", 3))
                statisticsManager.logReportGenerated(type.statsValue, true)
                val file: File = when (type) {
                    ExportType.CSV_FULL, ExportType.CSV_SHORT -> {
                        csvForAll(sensorList, from, to, type, name)
                    }
                    else -> {
                        val files = pdfForAll(sensorList, from, to, type)
                        // Unlike export, all per-sensor PDFs go into one zip named after the date
                        // range.
                        FileUtils.zipFiles(name, files)
                    }
                }
                val title = application.getString(R.string.export_manager_auto_export_message_title)
                sendAutomaticEmail(email, title, prepareBody(sensorList, from, to), listOf(file))
                // SUCCESS here means the mail was handed to the scheduling use case, not that it
                // was sent.
                callback(Result.SUCCESS)
            } catch (e: Exception) {
                Timber.e(e, "Error while exporting all sensors data")
                callback(Result.ERROR)
            }
        }
    }
}
