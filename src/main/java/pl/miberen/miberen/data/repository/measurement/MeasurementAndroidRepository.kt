/*
 * Stores and reads sensor measurements in the local SQLite database through DBFlow, and converts
 * every row with MeasurementMapper in both directions. Each query filters on the sensor_id column,
 * and several also filter on status. NORMAL or RESTORED marks the rows treated as periodic, and
 * NORMAL or TRIGGERED marks the non-restored ones. Dates are compared as Unix milliseconds, which
 * is what the mapper writes. Writes throw RepositoryException when DBFlow reports a failure, while
 * reads return null or an empty list when nothing matches.
 */
package pl.miberen.miberen.data.repository.measurement

import com.raizlabs.android.dbflow.sql.language.SQLite
import pl.miberen.miberen.data.repository.RepositoryException
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.repository.MeasurementRepository
import java.util.ArrayList

class MeasurementAndroidRepository : MeasurementRepository {

    /**
     * Removes every stored row for the sensor, whatever its type or status.
     */
    override fun deleteAllForSensor(sensorId: Long) {
        SQLite.delete<MeasurementModel>(MeasurementModel::class.java)
            .where(MeasurementModel_Table.sensor_id.eq(sensorId))
            .execute()
    }

    /**
     * Takes the oldest row by date among NORMAL and RESTORED rows, and querySingle yields null
     * when the sensor has none.
     */
    override fun getFirstPeriodicMeasurementForSensor(sensorId: Long): Measurement? {
        return SQLite.select()
            .from(MeasurementModel::class.java)
            .where(MeasurementModel_Table.sensor_id.eq(sensorId))
            .and(MeasurementModel_Table.status.`in`(Measurement.Status.NORMAL.name, Measurement.Status.RESTORED.name))
            .orderBy(MeasurementModel_Table.date.asc())
            .querySingle()
            ?.let { MeasurementMapper.map(it) }
    }

    /**
     * Takes the newest NORMAL or TRIGGERED row, which is used only to find the date for the
     * grouped lookup below.
     */
    private fun getLastNonRestoredMeasurementForSensor(sensorId: Long): Measurement? =
        SQLite.select().from(MeasurementModel::class.java)
            .where(MeasurementModel_Table.sensor_id.eq(sensorId))
            .and(
                MeasurementModel_Table.status.`in`(
                    Measurement.Status.NORMAL.name,
                    Measurement.Status.TRIGGERED.name
                )
            )
            .orderBy(MeasurementModel_Table.date.desc())
            .querySingle()
            ?.let { MeasurementMapper.map(it) }

    override fun getLastNonRestoredMeasurementsForSensor(sensorId: Long): List<Measurement> {
        // This first query finds the latest date, so a sensor without such rows gets an empty list
        // and the second query never runs.
        val measurement = getLastNonRestoredMeasurementForSensor(sensorId) ?: return ArrayList()

        // All slots recorded at the same moment as the latest non-restored measurement
        return SQLite.select().from(MeasurementModel::class.java)
            .where(MeasurementModel_Table.sensor_id.eq(sensorId))
            .and(MeasurementModel_Table.date.eq(measurement.date.unixMillisLong))
            .and(
                MeasurementModel_Table.status.`in`(
                    Measurement.Status.NORMAL.name,
                    Measurement.Status.TRIGGERED.name
                )
            )
            .orderBy(MeasurementModel_Table.slot.asc())
            .queryList()
            .map(MeasurementMapper::map)
    }

    override fun getLastPeriodicMeasurementForSensor(sensorId: Long): Measurement? {
        return SQLite.select()
            .from(MeasurementModel::class.java)
            .where(MeasurementModel_Table.sensor_id.eq(sensorId))
            .and(MeasurementModel_Table.status.`in`(Measurement.Status.NORMAL.name, Measurement.Status.RESTORED.name))
            .orderBy(MeasurementModel_Table.date.desc())
            .querySingle()
            ?.let { MeasurementMapper.map(it) }
    }

    /**
     * Returns rows strictly after since, oldest first, so a row dated exactly at since is left
     * out, unlike getPeriodicMeasurementsForSensor, which keeps it.
     */
    override fun getLatestMeasurementsOnSlot(
        sensorId: Long,
        slot: Int,
        since: Long,
        measurementType: Measurement.Type
    ): List<Measurement> = SQLite.select()
        .from(MeasurementModel::class.java)
        .where(MeasurementModel_Table.sensor_id.eq(sensorId))
        .and(MeasurementModel_Table.measurement_type.eq(measurementType.name))
        .and(MeasurementModel_Table.slot.eq(slot))
        .and(MeasurementModel_Table.date.greaterThan(since))
        .orderBy(MeasurementModel_Table.date.asc())
        .queryList()
        .map(MeasurementMapper::map)

    override fun getMeasurementCountByType(
        sensorId: Long,
        type: Measurement.Type
    ): Int {
        // Runs an SQL count of the sensor's rows of this type, reads it as a Long and narrows it
        // to Int.
        return SQLite.selectCountOf()
            .from(MeasurementModel::class.java)
            .where(MeasurementModel_Table.sensor_id.eq(sensorId))
            .and(MeasurementModel_Table.measurement_type.eq(type.name))
            .longValue()
            .toInt()
    }

    /**
     * Includes a row dated exactly at until, and since no ordering is requested, rows come in
     * whatever order SQLite returns them.
     */
    override fun getMeasurementsForSensorBeforeDate(sensorId: Long, until: Long): List<Measurement> {
        return SQLite.select()
            .from(MeasurementModel::class.java)
            .where(MeasurementModel_Table.sensor_id.eq(sensorId))
            .and(MeasurementModel_Table.date.lessThanOrEq(until))
            .queryList()
            .map { MeasurementMapper.map(it) }
    }

    /**
     * BETWEEN is inclusive at both ends: with from 1000 and to 2000, rows dated 1000 and 2000 are
     * both returned.
     */
    override fun getMeasurementsForSensorInDateRange(sensorId: Long, from: Long, to: Long): List<Measurement> {
        return SQLite.select()
            .from(MeasurementModel::class.java)
            .where(MeasurementModel_Table.sensor_id.eq(sensorId))
            .and(MeasurementModel_Table.date.between(from).and(to))
            .queryList()
            .map { MeasurementMapper.map(it) }
    }

    override fun getPeriodicMeasurementsForSensor(
        sensorId: Long,
        since: Long
    ): List<Measurement> {
        return SQLite.select()
            .from(MeasurementModel::class.java)
            .where(MeasurementModel_Table.sensor_id.eq(sensorId))
            .and(MeasurementModel_Table.date.greaterThanOrEq(since))
            .and(MeasurementModel_Table.status.`in`(Measurement.Status.NORMAL.name, Measurement.Status.RESTORED.name))
            .queryList()
            .map(MeasurementMapper::map)
    }

    /**
     * insert returns the new row id, or -1 on failure. Mapping the model back gives the caller the
     * id DBFlow assigned to the autoincrement key rather than the input's id.
     */
    override fun insert(measurement: Measurement): Measurement {
        val model = MeasurementMapper.map(measurement)
        if (model.insert() == -1L) {
            throw RepositoryException("Failed to insert $measurement")
        }
        return MeasurementMapper.map(model)
    }

    override fun update(measurement: Measurement) {
        val model = MeasurementMapper.map(measurement)
        // update matches the row by its primary key id and returns false when it cannot write it,
        // which becomes an exception here.
        if (!model.update()) {
            throw RepositoryException("Failed to update $measurement")
        }
    }
}
