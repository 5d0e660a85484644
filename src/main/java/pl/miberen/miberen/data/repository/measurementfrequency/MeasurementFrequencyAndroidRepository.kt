/*
 * Saves and reads measurement frequency entries in a DBFlow table, using
 * MeasurementFrequencyMapper to convert in both directions. Queries sort by the stored
 * epoch-millisecond date: getAll returns the oldest entry first, and getLast returns the newest
 * entry, or null when the table is empty.
 */
package pl.miberen.miberen.data.repository.measurementfrequency

import com.raizlabs.android.dbflow.sql.language.SQLite
import pl.miberen.miberen.data.repository.RepositoryException
import pl.miberen.miberen.domain.model.MeasurementFrequency
import pl.miberen.miberen.domain.repository.MeasurementFrequencyRepository

class MeasurementFrequencyAndroidRepository : MeasurementFrequencyRepository {

    override fun save(measurementFrequency: MeasurementFrequency): MeasurementFrequency {
        val model = MeasurementFrequencyMapper.map(measurementFrequency)
        // The saved model is mapped back so the result includes any id that the autoincrement key
        // assigned. A false result throws RepositoryException.
        return if (model.save()) {
            MeasurementFrequencyMapper.map(model)
        } else {
            throw RepositoryException("Failed to save $measurementFrequency")
        }
    }

    override fun getAll(): List<MeasurementFrequency> {
        val models = (SQLite
            .select()
            .from(MeasurementFrequencyModel::class.java)
            .orderBy(MeasurementFrequencyModel_Table.date.asc())
            .queryList())
        return models.map { MeasurementFrequencyMapper.map(it) }
    }

    override fun getLast(): MeasurementFrequency? = SQLite.select()
        .from(MeasurementFrequencyModel::class.java)
        .orderBy(MeasurementFrequencyModel_Table.date.desc())
        .querySingle()
        ?.let { MeasurementFrequencyMapper.map(it) }
}
