/*
 * Checks that FlowManager.init leaves the database at AppDatabase.VERSION with every table
 * matching its model adapter, both when no file exists and when an old version-10 file is already
 * in place. The upgrade test builds that file by hand with tables and rows, then reads the rows
 * back through the app's use cases. This shows the migrations kept the old data and filled the
 * columns added since.
 */
package pl.miberen.miberen.data

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import com.raizlabs.android.dbflow.config.FlowManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.miberen.miberen.data.repository.alert.AlertAndroidRepository
import pl.miberen.miberen.data.repository.filename.FilenameModel_Table
import pl.miberen.miberen.data.repository.measurement.MeasurementAndroidRepository
import pl.miberen.miberen.data.repository.measurement.MeasurementModel_Table
import pl.miberen.miberen.data.repository.notification.NotificationAndroidRepository
import pl.miberen.miberen.data.repository.sensor.SensorAndroidRepository
import pl.miberen.miberen.data.repository.threshold.ThresholdAndroidRepository
import pl.miberen.miberen.data.util.database
import pl.miberen.miberen.data.util.listColumnNames
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Notification.AlarmType
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.usecase.alert.GetAlertBySensorAlarmTypeAndSlot
import pl.miberen.miberen.domain.usecase.measurement.GetFirstPeriodicMeasurementUseCase
import pl.miberen.miberen.domain.usecase.measurement.GetLastNonRestoredMeasurementsForSensorUseCase
import pl.miberen.miberen.domain.usecase.notification.GetNotificationByAlarmTypeEnabledUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetSensorByIdUseCase
import pl.miberen.miberen.domain.usecase.threshold.GetCurrentThresholdUseCase

/** The database as Application opens it: a fresh install, and an upgrade of an old file. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun userVersion(): Int =
        database().rawQuery("PRAGMA user_version", null).use { it.moveToNext(); it.getInt(0) }

    private fun assertTablesHoldAdapterColumns() {
        for (adapter in FlowManager.getDatabase(AppDatabase::class.java).modelAdapters) {
            // quotedName wraps names in backticks; trimming them makes the set comparable with the
            // plain names listColumnNames returns.
            val expected = adapter.allColumnProperties.map { it.quotedName.trim('`') }.toSet()
            // The table name is the assertion message, so a failure says which table differs, and
            // a missing column fails just as an extra one does.
            assertEquals(adapter.tableName, expected, listColumnNames(database(), adapter.tableName).toSet())
        }
    }

    @Test
    fun freshInstallIsAtVersion22WithEveryTableAndColumn() {
        FlowManager.init(app)
        assertEquals(AppDatabase.VERSION, userVersion())
        assertTablesHoldAdapterColumns()
        // The version 0 migrations made the indexes.
        val indexes = database().rawQuery("SELECT name FROM sqlite_master WHERE type = 'index'", null)
            .use { generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList() }
        val expected = listOf(MeasurementModel_Table.index_measurements2_sensor_id, FilenameModel_Table.index_filenames2_mail_id)
        // containsAll allows other indexes too; only these two must exist.
        assertTrue(indexes.toString(), indexes.containsAll(expected.map { it.indexName }))
    }

    @Test
    fun upgradeFromVersion10RunsMigrationsAndKeepsRows() {
        // The path must be the one FlowManager opens, AppDatabase.NAME plus .db, and the parent
        // folder may not exist yet in a fresh test app.
        val file = app.getDatabasePath(AppDatabase.NAME + ".db").apply { parentFile!!.mkdirs() }
        // These tables are written in the version-10 layout, with none of the columns later
        // migrations add.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE sensors2(id INTEGER PRIMARY KEY AUTOINCREMENT, serial_number TEXT UNIQUE ON CONFLICT FAIL, name TEXT, battery_ok INTEGER, counter INTEGER, last_seen_at INTEGER, signal INTEGER)")
            old.execSQL("CREATE TABLE measurements2(id INTEGER PRIMARY KEY AUTOINCREMENT, sensor_id INTEGER, threshold_id INTEGER, date INTEGER, signal INTEGER, measurement_type TEXT, value REAL)")
            old.execSQL("CREATE TABLE thresholds2(id INTEGER PRIMARY KEY AUTOINCREMENT, sensor_id INTEGER, high REAL, low REAL, measurement_type TEXT, is_current INTEGER)")
            old.execSQL("CREATE TABLE alerts2(id INTEGER PRIMARY KEY AUTOINCREMENT, sensor_id INTEGER, type TEXT)")
            old.execSQL("CREATE TABLE notifications2(id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, recipient TEXT, power INTEGER, sensor INTEGER, temperature INTEGER, humidity INTEGER, battery INTEGER)")
            old.execSQL("INSERT INTO sensors2 VALUES (?, ?, ?, ?, ?, ?, ?)", arrayOf(1, "S-1", "Cold room", 1, 5, 1_000, -70))
            old.execSQL("INSERT INTO thresholds2 VALUES (?, ?, ?, ?, ?, ?)", arrayOf(1, 1, 8.0, 2.0, "TEMPERATURE", 1))
            old.execSQL("INSERT INTO thresholds2 VALUES (?, ?, ?, ?, ?, ?)", arrayOf(2, 1, 80.0, 20.0, "HUMIDITY", 1))
            old.execSQL("INSERT INTO measurements2 VALUES (?, ?, ?, ?, ?, ?, ?)", arrayOf(1, 1, 1, 2_000, -70, "TEMPERATURE", 4.5))
            old.execSQL("INSERT INTO measurements2 VALUES (?, ?, ?, ?, ?, ?, ?)", arrayOf(2, 1, 2, 2_000, -70, "HUMIDITY", 55.0))
            // Its null threshold_id and earlier date make it the row the RESTORED and
            // first-measurement checks below expect.
            old.execSQL("INSERT INTO measurements2 VALUES (?, ?, ?, ?, ?, ?, ?)", arrayOf(3, 1, null, 1_000, -70, "TEMPERATURE", 4.0))
            old.execSQL("INSERT INTO alerts2 VALUES (?, ?, ?)", arrayOf(1, 1, "HUMIDITY"))
            old.execSQL("INSERT INTO notifications2 VALUES (?, ?, ?, ?, ?, ?, ?, ?)", arrayOf(1, "PHONE", "+48500100200", 1, 1, 1, 1, 1))
            // Setting the version to 10 marks the file as that schema, so init upgrades it rather
            // than creating the tables anew.
            old.version = 10
        }

        FlowManager.init(app)
        assertEquals(AppDatabase.VERSION, userVersion())
        assertTablesHoldAdapterColumns()
        runBlocking {
            val sensor = GetSensorByIdUseCase(Inline, Inline, SensorAndroidRepository())(1L)!!
            assertEquals("Cold room", sensor.name)
            // The old sensors2 table has neither column, so both values come from the migrations.
            assertEquals(Sensor.EncryptionStatus.NOT_SUPPORTED, sensor.encryptionStatus)
            assertEquals(180, sensor.period)
            val measurementRepository = MeasurementAndroidRepository()
            val latest = GetLastNonRestoredMeasurementsForSensorUseCase(Inline, Inline, measurementRepository)(1L)
            // Rows 1 and 2 come back with slots 1 and 2, matching the temperature and humidity
            // thresholds they point to; row 3 is left out.
            assertEquals(listOf(1L to 1, 2L to 2), latest.map { it.id to it.slot })
            assertEquals(Measurement.Status.NORMAL, latest[0].status)
            // A row without a threshold was an outage fill-in: RESTORED.
            val first = GetFirstPeriodicMeasurementUseCase(Inline, Inline, measurementRepository)(1L)!!
            // Row 3, dated 1000, is earlier than rows 1 and 2, dated 2000, so it is the first
            // periodic measurement.
            assertEquals(3L to Measurement.Status.RESTORED, first.id to first.status)
            // Params are sensor 1 and slot 2; id 2 is the humidity threshold inserted above.
            val humidityThreshold = GetCurrentThresholdUseCase(Inline, Inline, ThresholdAndroidRepository())(GetCurrentThresholdUseCase.Params(1L, 2))
            assertEquals(2L, humidityThreshold.id)
            // The alert's slot comes from its AlarmType name, so the slot lookup finds it.
            assertNotNull(GetAlertBySensorAlarmTypeAndSlot(Inline, Inline, AlertAndroidRepository())(
                GetAlertBySensorAlarmTypeAndSlot.Params(1L, AlarmType.HUMIDITY, 2)))
            // Alarms added since version 10 start enabled.
            val leakage = GetNotificationByAlarmTypeEnabledUseCase(Inline, Inline, NotificationAndroidRepository())(AlarmType.LEAKAGE)
            // The single old notification row, once migrated, is the only recipient found for the
            // newer alarm type.
            assertEquals(listOf("+48500100200"), leakage.map { it.recipient })
        }
    }
}
