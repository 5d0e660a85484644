/*
 * Registers nine DBFlow index migrations at version 0 for the events, measurements, thresholds,
 * alerts and filenames tables. Each nested class only names an index property from a generated
 * _Table class; the shared base hands that property to IndexPropertyMigration and logs its name
 * before and after creation. To add an index, declare another annotated subclass the same way.
 */
package pl.miberen.miberen.data.migration

import com.raizlabs.android.dbflow.annotation.Migration
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty
import com.raizlabs.android.dbflow.sql.migration.IndexPropertyMigration
import pl.miberen.miberen.data.AppDatabase
import pl.miberen.miberen.data.repository.alert.AlertModel_Table
import pl.miberen.miberen.data.repository.event.EventModel_Table
import pl.miberen.miberen.data.repository.filename.FilenameModel_Table
import pl.miberen.miberen.data.repository.measurement.MeasurementModel_Table
import pl.miberen.miberen.data.repository.threshold.ThresholdModel_Table
import timber.log.Timber

class Migration0 {
    /**
     * Stores the index passed by each subclass and returns it from getIndexProperty, which the log
     * lines read back through indexProperty.
     */
    abstract class IndexPropertyMigrationBase(private val idx: IndexProperty<*>) :
            IndexPropertyMigration() {
        override fun getIndexProperty(): IndexProperty<*> = idx
        override fun onPreMigrate() {
            Timber.i("Migration 0: creating index ${indexProperty.indexName}")
        }

        override fun onPostMigrate() {
            Timber.i("Migration 0: finished index ${indexProperty.indexName}")
        }
    }

    @Migration(version = 0, database = AppDatabase::class)
    class EventSensorIdx : IndexPropertyMigrationBase(EventModel_Table.index_events2_sensor_id)

    @Migration(version = 0, database = AppDatabase::class)
    class EventDateIdx : IndexPropertyMigrationBase(EventModel_Table.index_events2_date)

    @Migration(version = 0, database = AppDatabase::class)
    class MeasurementSensorIdx : IndexPropertyMigrationBase(MeasurementModel_Table.index_measurements2_sensor_id)

    /**
     * Threshold id is indexed separately from sensor id, giving two single-column indices on
     * measurements2.
     */
    @Migration(version = 0, database = AppDatabase::class)
    class MeasurementThresholdIdx : IndexPropertyMigrationBase(MeasurementModel_Table.index_measurements2_threshold_id)

    @Migration(version = 0, database = AppDatabase::class)
    class MeasurementDateIdx : IndexPropertyMigrationBase(MeasurementModel_Table.index_measurements2_date)

    @Migration(version = 0, database = AppDatabase::class)
    class ThresholdSensorIdx : IndexPropertyMigrationBase(ThresholdModel_Table.index_thresholds2_sensor_id)

    @Migration(version = 0, database = AppDatabase::class)
    class AlertSensorIdx : IndexPropertyMigrationBase(AlertModel_Table.index_alerts2_sensor_id)

    @Migration(version = 0, database = AppDatabase::class)
    class FilenameMailIdx : IndexPropertyMigrationBase(FilenameModel_Table.index_filenames2_mail_id)

    /**
     * Migration14 also creates index_measurements2_status by raw SQL with IF NOT EXISTS, so both
     * paths use one index name.
     */
    @Migration(version = 0, database = AppDatabase::class)
    class MeasurementStatusIdx : IndexPropertyMigrationBase(MeasurementModel_Table.index_measurements2_status)
}
