/*
 * Persists domain Sensor objects in the SensorModel table through DBFlow, converting in both
 * directions with SensorMapper. Reads select and filter rows, then map them to Sensor. Writes map
 * the Sensor to a model and call its delete, update or insert, and turn a false or -1 result into
 * a RepositoryException.
 */
package pl.miberen.miberen.data.repository.sensor

import com.raizlabs.android.dbflow.sql.language.SQLite
import pl.miberen.miberen.data.repository.RepositoryException
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.repository.SensorRepository

class SensorAndroidRepository : SensorRepository {

    /**
     * Serial is unique, so at most one row matches; when none does, querySingle gives null and the
     * mapping is skipped.
     */
    override fun getBySerial(serial: String): Sensor? =
        SQLite.select().from(SensorModel::class.java)
            .where(SensorModel_Table.serial_number.eq(serial))
            .querySingle()
            ?.let(SensorMapper::map)

    override fun getById(id: Long): Sensor? =
        SQLite.select().from(SensorModel::class.java)
            .where(SensorModel_Table.id.eq(id))
            .querySingle()
            ?.let(SensorMapper::map)

    override fun delete(sensor: Sensor) {
        if (!SensorMapper.map(sensor).delete()) throw RepositoryException("Failed to delete $sensor")
    }

    override fun getAll(): List<Sensor> = SQLite.select().from(SensorModel::class.java)
        .queryList()
        .map(SensorMapper::map)

    /**
     * Dates are unix milliseconds and the test is strict, so with date 1000 a reminder at 999 is
     * returned and one at 1000 is not.
     */
    override fun getWaitingForCalibrationReminder(date: Long): List<Sensor> = SQLite.select()
        .from(SensorModel::class.java)
        .where(SensorModel_Table.calibration_date.isNotNull)
        .and(SensorModel_Table.calibration_reminder_date.isNotNull)
        .and(SensorModel_Table.calibration_reminder_date.lessThan(date))
        .queryList()
        .map(SensorMapper::map)

    override fun update(sensor: Sensor) {
        if (!SensorMapper.map(sensor).update()) throw RepositoryException("Failed to update $sensor")
    }

    override fun insert(sensor: Sensor): Sensor {
        val sensorModel = SensorMapper.map(sensor)
        if (sensorModel.insert() == -1L) throw RepositoryException("Failed to insert $sensor")

        return SensorMapper.map(sensorModel)
    }
}
