/*
 * Adds an integer slot column to the measurements2, thresholds2 and alerts2 tables during the
 * DBFlow upgrade to schema version 17, then fills it for every row from that row's type. Each of
 * the three nested BaseMigration classes handles one table. Its migrate first checks the table's
 * current column names and runs ALTER TABLE only when slot is absent, then runs an UPDATE with no
 * WHERE clause. onPostMigrate runs after migrate and only logs.
 */
package pl.miberen.miberen.data.migration

import com.raizlabs.android.dbflow.annotation.Migration
import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import pl.miberen.miberen.data.AppDatabase
import pl.miberen.miberen.data.util.listColumnNames
import timber.log.Timber

class Migration17 {

    @Migration(version = 17, database = AppDatabase::class)
    class AlterTableMeasurements : BaseMigration() {

        override fun migrate(database: DatabaseWrapper) {
            // The ALTER is guarded because SQLite rejects adding a column name that already
            // exists, and that error would abort the upgrade.
            if (!listColumnNames(database, "measurements2").contains("slot")) {
                database.execSQL("ALTER TABLE measurements2 ADD COLUMN slot INTEGER")

                Timber.i("Migration 17: Added column 'slot' to measurements2")
            }
            // This runs on every row even when the column already existed, so any slot value
            // already stored is overwritten. Example: PRESSURE gets 3, HUMIDITY and TAMPERED get
            // 2, and DIFFERENTIAL_PRESSURE, OPEN and any unlisted type get 1.
            database.execSQL("UPDATE measurements2 SET slot = CASE WHEN measurement_type = 'TEMPERATURE' THEN 1 WHEN measurement_type = 'HUMIDITY' THEN 2 WHEN measurement_type = 'PRESSURE' THEN 3 WHEN measurement_type = 'DIFFERENTIAL_PRESSURE' THEN 1 WHEN measurement_type = 'OPEN' THEN 1 WHEN measurement_type = 'TAMPERED' THEN 2 ELSE 1 END")
        }

        override fun onPostMigrate() {
            Timber.i("Migration 17 AlterTableMeasurements: finished")
        }
    }

    @Migration(version = 17, database = AppDatabase::class)
    class AlterTableThresholds : BaseMigration() {

        override fun migrate(database: DatabaseWrapper) {
            if (!listColumnNames(database, "thresholds2").contains("slot")) {
                database.execSQL("ALTER TABLE thresholds2 ADD COLUMN slot INTEGER")
                Timber.i("Migration 17: Added column 'slot' to thresholds2")
            }
            // The mapping matches measurements2 and is keyed on this table's measurement_type, so
            // a threshold and a measurement of the same type get the same slot.
            database.execSQL("UPDATE thresholds2 SET slot = CASE WHEN measurement_type = 'TEMPERATURE' THEN 1 WHEN measurement_type = 'HUMIDITY' THEN 2 WHEN measurement_type = 'PRESSURE' THEN 3 WHEN measurement_type = 'DIFFERENTIAL_PRESSURE' THEN 1 WHEN measurement_type = 'OPEN' THEN 1 WHEN measurement_type = 'TAMPERED' THEN 2 ELSE 1 END")
        }

        override fun onPostMigrate() {
            Timber.i("Migration 17 AlterTableThresholds: finished")
        }
    }

    @Migration(version = 17, database = AppDatabase::class)
    class AlterTableAlerts : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            if (!listColumnNames(database, "alerts2").contains("slot")) {
                database.execSQL("ALTER TABLE alerts2 ADD COLUMN slot INTEGER")
                Timber.i("Migration 17: Added column 'slot' to alerts2")
            }
            // Rows hold AlarmType names (ALARM is the open input); an unmatched type gets NULL
            // rather than 1.
            database.execSQL("UPDATE alerts2 SET slot = CASE WHEN type = 'TEMPERATURE' THEN 1 WHEN type = 'HUMIDITY' THEN 2 WHEN type = 'PRESSURE' THEN 3 WHEN type = 'DIFFERENTIAL_PRESSURE' THEN 1 WHEN type = 'ALARM' THEN 1 ELSE null END")
        }

        override fun onPostMigrate() {
            Timber.i("Migration 17 AlterTableAlerts: finished")
        }
    }
}
