/*
 * Builds export rows for one sensor and date range. getRows picks a query by export type: short
 * types fetch only measurements, and the others fetch measurements and events, with each
 * measurement paired with its threshold. The merged, date-sorted QueryItems are then grouped into
 * Rows, one per distinct timestamp. For open/close exports, getInitialStateRow adds leading rows
 * describing the sensor's state before the range, taken from the latest events before the start
 * date. The use cases are field-injected and must be set before any call.
 */
package pl.miberen.miberen.export.utils

import com.soywiz.klock.DateTime
import java.util.TreeMap
import javax.inject.Inject
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.domain.usecase.event.GetEventsForSensorBeforeDateUseCase
import pl.miberen.miberen.domain.usecase.event.GetEventsForSensorInDateRangeUseCase
import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementsForSensorBeforeDateUseCase
import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementsForSensorInDateRangeUseCase
import pl.miberen.miberen.domain.usecase.threshold.GetThresholdByIdUseCase
import pl.miberen.miberen.export.ExportType
import pl.miberen.miberen.utils.extensions.doNothing

class RowsProvider @Inject constructor() {

    /**
     * Injected after construction because the constructor takes nothing; reading any of these
     * lateinit fields before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var getEventsForSensorBeforeDateUseCase: GetEventsForSensorBeforeDateUseCase

    @Inject
    lateinit var getEventsForSensorInDateRangeUseCase: GetEventsForSensorInDateRangeUseCase

    @Inject
    lateinit var getMeasurementsForSensorBeforeDateUseCase: GetMeasurementsForSensorBeforeDateUseCase

    @Inject
    lateinit var getMeasurementsForSensorInDateRangeUseCase: GetMeasurementsForSensorInDateRangeUseCase

    @Inject
    lateinit var getThresholdByIdUseCase: GetThresholdByIdUseCase

    /**
     * One output line: everything recorded for a sensor at one exact timestamp. Measurements are
     * keyed by slot in a TreeMap, so they iterate in ascending slot order, and a second
     * measurement in the same slot at the same date replaces the first.
     */
    class Row(internal val sensorId: Long, internal val date: DateTime) {
        val measurements = TreeMap<Int, Measurements>()
        internal val events = mutableListOf<Event>()
        /**
         * Set by aggregate when any measurement in the row has no matching threshold.
         */
        var containsRestoredMeasurements = false

        /**
         * high and low hold -1.0 when the measurement had no threshold.
         */
        class Measurements(
            val type: Measurement.Type,
            val value: Double,
            val high: Double,
            val low: Double,
            val status: Measurement.Status,
            val isValid: Boolean
        )
    }

    /**
     * Wraps a measurement or an event behind a common date, so both kinds can be merged and sorted
     * in one list.
     */
    sealed class QueryItem(val sensorId: Long) {
        /**
         * threshold is null when the measurement has no thresholdId or no fetched threshold has
         * that id.
         */
        class MeasurementQueryItem(sensorId: Long, val measurement: Measurement, val threshold: Threshold?) :
            QueryItem(sensorId) {
            override val date: DateTime
                get() = measurement.date
        }

        class EventQueryItem(sensorId: Long, val event: Event) : QueryItem(sensorId) {
            override val date: DateTime
                get() = event.date
        }

        abstract val date: DateTime
    }

    /**
     * from is also passed on to the open/close path, which reads history before it to build the
     * initial state.
     */
    suspend fun getRows(
        exportType: ExportType,
        sensorId: Long,
        from: DateTime,
        to: DateTime,
        isOpenClose: Boolean
    ): List<Row> {
        val queryItems = getQueryItems(exportType, sensorId, from, to)
        return getRows(queryItems, sensorId, from, isOpenClose)
    }

    private suspend fun getRows(
        queryItems: List<QueryItem>,
        sensorId: Long,
        from: DateTime,
        isOpenClose: Boolean
    ): List<Row> {
        return if (!isOpenClose) {
            aggregate(queryItems)
        } else {
            aggregateOpenClose(queryItems, sensorId, from)
        }
    }

    /**
     * @return all measurements and events in the date range, sorted by date
     */
    private suspend fun longQuery(sensorId: Long, from: DateTime, to: DateTime): List<QueryItem> {
        // sortedBy is stable, so measurements stay ahead of events that share a timestamp, and
        // aggregate then puts both in the same row.
        return (getMeasurementQueryItemsBetween(sensorId, from, to) + getEventsQueryItemsBetween(
            sensorId, from, to
        )).sortedBy { it.date }
    }

    /**
     * @return measurements and events before the date parameter, sorted by date
     */
    private suspend fun longQueryBefore(sensorId: Long, from: DateTime): List<QueryItem> {
        val measurements = getMeasurementsForSensorBeforeDateUseCase(
            GetMeasurementsForSensorBeforeDateUseCase.Params(
                sensorId = sensorId,
                from = from
            )
        )
        // Each distinct threshold id is fetched once; for example, ids [3, 3, null, 5] lead to two
        // lookups, for 3 and 5.
        val thresholds = measurements.mapNotNull { it.thresholdId }.distinct().map {
            getThresholdByIdUseCase(it)
        }
        val events = getEventsForSensorBeforeDateUseCase(
            GetEventsForSensorBeforeDateUseCase.Params(
                sensorId = sensorId,
                from = from
            )
        )
        return (measurements.map {
            QueryItem.MeasurementQueryItem(
                sensorId,
                it,
                thresholds.firstOrNull { threshold -> threshold.id == it.thresholdId })
        } + events.map {
            QueryItem.EventQueryItem(
                sensorId,
                it
            )
        }).sortedBy { it.date }
    }

    /**
     * @return measurements in the date range, sorted by date
     */
    private suspend fun shortQuery(sensorId: Long, from: DateTime, to: DateTime): List<QueryItem.MeasurementQueryItem> {
        return getMeasurementQueryItemsBetween(sensorId, from, to).sortedBy { it.date }
    }

    private suspend fun getQueryItems(exportType: ExportType, sensorId: Long, from: DateTime, to: DateTime) =
        when (exportType) {
            // Short exports carry no events, so their rows never get event entries; every other
            // export type takes the long query.
            ExportType.CSV_SHORT -> shortQuery(sensorId, from, to)
            ExportType.PDF_SHORT -> shortQuery(sensorId, from, to)
            ExportType.TABLE_SHORT -> shortQuery(sensorId, from, to)
            else -> longQuery(sensorId, from, to)
        }

    private fun aggregate(items: List<QueryItem>) = mutableListOf<Row>().apply {
        // Placeholder that is replaced as soon as an item's date differs from previousDate; it is
        // never added to the result.
        var currentRow: Row = Row(0, DateTime.EPOCH)
        var previousDate: DateTime = DateTime.EPOCH
        items.forEach { item ->
            val sensorId = item.sensorId
            val date: DateTime = item.date
            // if datetime equals then same row also it behave as group by
            if (date != previousDate) {
                // Grouping relies on the items being sorted by date, so equal dates are adjacent.
                // For example, [m@t1 slot 2, e@t1, m@t2 slot 1] gives two rows: t1 holding slot 2
                // and the event, and t2 holding slot 1.
                currentRow = Row(sensorId, date)
                previousDate = date
                add(currentRow)
            }
            if (item is QueryItem.MeasurementQueryItem) {
                val measurement = item.measurement
                val threshold = item.threshold

                currentRow.measurements[measurement.slot] = Row.Measurements(
                    measurement.measurementType,
                    measurement.value,
                    threshold?.high ?: -1.0,
                    threshold?.low ?: -1.0,
                    measurement.status,
                    measurement.isValid
                )

                // no threshold should mark row as containing restored measurements
                if (threshold == null) {
                    currentRow.containsRestoredMeasurements = true
                }
            } else if (item is QueryItem.EventQueryItem) {
                currentRow.events.add(item.event)
            }
        }
    }

    /**
     * True when at least one row holds a measurement; rows with only events do not count.
     */
    private fun hasMeasurements(resultList: MutableList<Row>) = resultList.any { it.measurements.isNotEmpty() }

    private suspend fun aggregateOpenClose(
        items: List<QueryItem>,
        sensorId: Long,
        from: DateTime
    ): List<Row> {
        // The initial-state rows are built from history before from and placed ahead of the range
        // rows.
        val resultList = aggregate(items)
        val initialRows = getInitialStateRow(sensorId, from, hasMeasurements(resultList))
        return initialRows + resultList
    }

    private suspend fun getMeasurementQueryItemsBetween(
        sensorId: Long,
        from: DateTime,
        to: DateTime
    ): List<QueryItem.MeasurementQueryItem> {
        val measurements = getMeasurementsForSensorInDateRangeUseCase(
            GetMeasurementsForSensorInDateRangeUseCase.Params(
                sensorId = sensorId,
                from = from,
                to = to
            )
        )
        val thresholds = measurements.mapNotNull { it.thresholdId }.distinct().map {
            getThresholdByIdUseCase(it)
        }
        return measurements.map { measurement ->
            QueryItem.MeasurementQueryItem(
                sensorId,
                measurement,
                thresholds.firstOrNull { threshold -> threshold.id == measurement.thresholdId }
            )
        }
    }

    private suspend fun getEventsQueryItemsBetween(
        sensorId: Long,
        from: DateTime,
        to: DateTime
    ): List<QueryItem> {
        return getEventsForSensorInDateRangeUseCase(
            GetEventsForSensorInDateRangeUseCase.Params(
                sensorId,
                from,
                to
            )
        ).map {
            QueryItem.EventQueryItem(
                sensorId,
                it
            )
        }
    }

    /**
     * Returns one or two rows describing the state at the start of the range. The timestamp is the
     * newest SENSOR_LOST date if one is newer than the latest binary event. Otherwise it is from
     * when the range has measurements, or else the binary event's date.
     */
    private suspend fun getInitialStateRow(idSensor: Long, from: DateTime, hasMeasurements: Boolean): List<Row> {
        val events = longQueryBefore(idSensor, from)
        var openClosedEvent: Event? = null
        var sensorLostEvent: Event? = null
        var openCloseEventTimestamp: DateTime? = null
        // The items are walked newest first, and measurement items are skipped. The loop keeps the
        // newest SENSOR_LOST seen before any binary event and stops at the most recent binary event.
        for (it in events.asReversed()) {
            if (it is QueryItem.EventQueryItem) {
                val date = it.date
                val eventType = it.event.type
                if (sensorLostEvent == null && eventType == Event.Type.SENSOR_LOST) {
                    openCloseEventTimestamp = date
                    sensorLostEvent = it.event
                } else if (eventType.isBinary()) {
                    if (openCloseEventTimestamp != null) {
                        // A newer SENSOR_LOST already fixed the timestamp; the binary event is
                        // still kept as openClosedEvent.
                        doNothing()
                    } else {
                        openCloseEventTimestamp = if (hasMeasurements) {
                            // with measurements in the period the initial state starts at the export period start
                            from
                        } else {
                            date
                        }
                    }
                    openClosedEvent = it.event
                    // only the most recent open/close event is used
                    break
                }
            }
        }
        val rows = mutableListOf<Row>()
        // No SENSOR_LOST or binary event was found before from, so the result is a single row at
        // from carrying a synthetic UNKNOWN_STATE event.
        val openCloseTimestampRow = if (openCloseEventTimestamp == null) {
            openCloseEventTimestamp = from
            sensorLostEvent = Event(date = from, type = Event.Type.UNKNOWN_STATE)
            Row(idSensor, openCloseEventTimestamp!!)
        } else if (!hasMeasurements) {
            // no measurements in period so open close event date = first registered open close event
            val unknownStateEventRow = Row(idSensor, from)
            // The extra row at from carries an UNKNOWN_STATE event dated at the earlier timestamp.
            // Example: open at 08:00, SENSOR_LOST at 09:00, from 10:00, no measurements in range.
            // The rows become 09:00 with SENSOR_LOST and open, then 10:00 with UNKNOWN_STATE dated
            // 09:00.
            unknownStateEventRow.events
                .add(Event(date = openCloseEventTimestamp!!, type = Event.Type.UNKNOWN_STATE))
            rows.add(unknownStateEventRow)
            Row(idSensor, openCloseEventTimestamp!!)
        } else {
            // if this is start range initial row
            Row(idSensor, openCloseEventTimestamp!!)
        }
        // SENSOR_LOST, or the synthetic UNKNOWN_STATE, goes before the open/close event in the
        // row's event list.
        sensorLostEvent?.let { openCloseTimestampRow.events.add(it) }
        openClosedEvent?.let { openCloseTimestampRow.events.add(it) }

        // Inserted at index 0 so the timestamp row comes before the extra row at from.
        rows.add(0, openCloseTimestampRow)
        return rows
    }
}
