/*
 * Stores and reads thresholds in a DBFlow table, converting between the domain Threshold and
 * ThresholdModel rows through ThresholdMapper on every read and write. Lookups filter by sensor,
 * and by slot where given, and keep only rows flagged is_current. Inserts and updates throw
 * RepositoryException when DBFlow reports a failure. Deleting removes every row of a sensor,
 * current or not.
 */
package pl.miberen.miberen.data.repository.threshold

import com.raizlabs.android.dbflow.sql.language.SQLite

import pl.miberen.miberen.data.repository.RepositoryException
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.domain.repository.ThresholdRepository

class ThresholdAndroidRepository : ThresholdRepository {

    override fun getById(id: Long): Threshold? {
        val model = SQLite.select()
            .from(ThresholdModel::class.java)
            .where(ThresholdModel_Table.id.eq(id))
            .querySingle()
        return model?.let { ThresholdMapper.map(it) }
    }

    /**
     * Returns null when no current row matches; if several current rows share a sensor and slot,
     * querySingle still yields just one of them.
     */
    override fun currentThreshold(sensorId: Long, slot: Int): Threshold? {
        val model = SQLite.select()
            .from(ThresholdModel::class.java)
            .where(ThresholdModel_Table.sensor_id.eq(sensorId))
            .and(ThresholdModel_Table.slot.eq(slot))
            .and(ThresholdModel_Table.is_current.eq(true))
            .querySingle()
        return model?.let { ThresholdMapper.map(it) }
    }

    override fun insert(threshold: Threshold): Threshold {
        val model = ThresholdMapper.map(threshold)
        val result = model.insert()
        // DBFlow's insert returns the new row id, or -1 when SQLite could not write the row.
        if (result == -1L) {
            throw RepositoryException("Failed to insert $threshold")
        }
        // Return threshold with DB-assigned id populated
        return ThresholdMapper.map(model)
    }

    override fun update(threshold: Threshold) {
        val model = ThresholdMapper.map(threshold)
        // update returns false when no row was changed, for example when no stored row has this
        // threshold's id.
        if (!model.update()) {
            throw RepositoryException("Failed to update $threshold")
        }
    }

    override fun currentThresholds(sensorId: Long): List<Threshold> {
        return SQLite.select()
            .from(ThresholdModel::class.java)
            .where(ThresholdModel_Table.sensor_id.eq(sensorId))
            .and(ThresholdModel_Table.is_current.eq(true))
            .queryList()
            .map { ThresholdMapper.map(it) }
    }

    override fun deleteAllForSensor(sensorId: Long) {
        SQLite.delete()
            .from(ThresholdModel::class.java)
            .where(ThresholdModel_Table.sensor_id.eq(sensorId))
            .execute()
    }
}
