/*
 * Builds a semicolon-separated table of sensor data and returns it zipped as a file. For each
 * sensor, the sensor's measurement types are fetched and turned into a list of column formatters.
 * Each sensor's columns form a side-by-side block, ordered by sensor id. Row zero holds every
 * header, and each sensor's data fills its own block downward from row one.
 */
package pl.miberen.miberen.export.csv

import android.app.Application
import java.io.File
import java.io.IOException
import java.util.TreeMap
import javax.inject.Inject
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementTypesUseCase
import pl.miberen.miberen.export.ExportType
import pl.miberen.miberen.export.utils.RowsProvider
import pl.miberen.miberen.utils.FileUtils
import timber.log.Timber

class CsvBuilder @Inject constructor() {
    @Inject
    lateinit var application: Application

    @Inject
    lateinit var getMeasurementTypesUseCase: GetMeasurementTypesUseCase

    private fun formatterByType(measurementType: Measurement.Type, index: Int) = when (measurementType) {
        Measurement.Type.TEMPERATURE -> RowFormatter.Temperature(index)
        Measurement.Type.HUMIDITY -> RowFormatter.Humidity(index)
        Measurement.Type.PRESSURE -> RowFormatter.Pressure(index)
        Measurement.Type.DIFFERENTIAL_PRESSURE -> RowFormatter.DifferentialPressure(index)
        Measurement.Type.INTERNAL_AIR_QUALITY -> RowFormatter.InternalAirQuality(index)
        Measurement.Type.ALARM -> RowFormatter.Alarm(index)
        Measurement.Type.LEAKAGE -> RowFormatter.Leakage(index)
    }

    /**
     * Column order is a date column, then one column per type in map order, then limits, plus an
     * event column only for CSV_FULL; two types in a full export give five columns.
     */
    private fun formattersForSensor(measurementTypes: Map<Int, Measurement.Type>, exportType: ExportType): List<RowFormatter> {
        val formatters = mutableListOf<RowFormatter>()
        formatters.add(RowFormatter.Date())
        for ((index, type) in measurementTypes) {
            formatters.add(formatterByType(type, index))
        }
        formatters.add(RowFormatter.Limits())
        if (exportType == ExportType.CSV_FULL) formatters.add(RowFormatter.Event())
        return formatters
    }

    /**
     * Any ALARM or LEAKAGE measurement makes the row binary, but only when it has no events, so
     * binary rows with events are still exported.
     */
    private fun isBinaryRow(row: RowsProvider.Row): Boolean {
        val measurementTypes = row.measurements.values
            .map { it.type }
            .toHashSet()
        return (measurementTypes.contains(Measurement.Type.ALARM) ||
                measurementTypes.contains(Measurement.Type.LEAKAGE)) && row.events.isEmpty()
    }

    /**
     * Appends the given number of empty cells so later indexed writes have slots; returns the same
     * list.
     */
    private fun prepare(lister: MutableList<String>, number: Int): MutableList<String> {
        for (i in 0 until number) lister.add("")
        return lister
    }

    /**
     * Linear search by id, falling back to a fixed text when no sensor matches.
     */
    private fun serial(sensors: List<Sensor>, sensorId: Long): String {
        sensors.forEach {
            if (it.id == sensorId) return it.serial
        }
        return "Serial not found"
    }

    @Suppress("MagicNumber")
    suspend fun csv(sensors: List<Sensor>, rows: List<RowsProvider.Row>, exportType: ExportType, fileName: String): File {
        // columnsForSensor: map < sensorId, List<RowFormatters> >
        val columnsForSensor = sensors.associateTo(TreeMap()) {
            val sensorMeasurementTypes = getMeasurementTypesUseCase(it.id)
            it.id to formattersForSensor(sensorMeasurementTypes, exportType)
        }

        // rowsToGenerate: first row holds the column headers of all sensors, binary rows without events are skipped
        val rowsToGenerate = mutableListOf<MutableList<String>>()

        // Header row width is the sum of all sensors' column counts; for example, sensors with 4
        // and 5 columns give 9 cells.
        rowsToGenerate.add(prepare(mutableListOf(), columnsForSensor.map { it.value.size }.sum()))
        var prevSensorId = 0L
        var offset: Int? = null
        var rowNumber = 1
        rows.forEach {
            val sensorId = it.sensorId
            // Each row's sensorId must belong to a passed sensor, otherwise checkNotNull throws
            // IllegalStateException.
            val formatters = checkNotNull(columnsForSensor[sensorId])
            if (sensorId != prevSensorId) {
                val prevSize = columnsForSensor[prevSensorId]?.size ?: 0
                // The offset grows by the previous sensor's column count, with 0 marking the first
                // sensor. For example, a first sensor with 4 columns puts the next block at offset
                // 4. Blocks line up with their headers only when rows arrive grouped by sensor in
                // ascending id order.
                offset = (offset ?: 0) + (if (prevSensorId != 0L) prevSize else 0)
                // generate headers for sensor
                formatters.forEachIndexed { index, columnFormatter ->
                    val header = columnFormatter.header(application)
                    rowsToGenerate[0][index + offset!!] = if (index == 0) "(Sensor ${serial(sensors, sensorId)}) $header" else header
                }
                prevSensorId = sensorId
                // Resetting to 1 makes each sensor's data start under the header row, sharing
                // lines with other sensors' blocks.
                rowNumber = 1
            }

            if (!isBinaryRow(it)) {
                // A new line is added only when this sensor has more rows than any earlier sensor;
                // other blocks stay empty there.
                if (rowNumber >= rowsToGenerate.size) {
                    rowsToGenerate.add(prepare(mutableListOf(), columnsForSensor.map { sensor -> sensor.value.size }.sum()))
                }
                val listOfRows = rowsToGenerate[rowNumber++]
                formatters.forEachIndexed { index, columnFormatter ->
                    listOfRows[index + (offset ?: 0)] = columnFormatter.format(application, it)
                }
            }
        }

        val stringBuilder = StringBuilder()
        rowsToGenerate.forEach {
            stringBuilder.append(it.joinToString(separator = ";")).append(System.getProperty("line.separator"))
        }

        // An IOException from zipping is logged and then rethrown to the caller.
        return try {
            FileUtils.zip(stringBuilder.toString(), fileName, "csv")
        } catch (e: IOException) {
            Timber.e(e, "Error while compressing csv report")
            throw e
        }
    }
}
