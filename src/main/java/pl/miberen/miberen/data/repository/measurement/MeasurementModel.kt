/*
 * Describes the DBFlow table row for one measurement in AppDatabase, with an autoincrement primary
 * key that defaults to 0 before a row is stored. Type, status and accuracy are kept as enum names
 * in text columns, and date holds Unix milliseconds. sensor_id and measurement_type carry explicit
 * column names that the repository queries through MeasurementModel_Table.
 */
package pl.miberen.miberen.data.repository.measurement

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import pl.miberen.miberen.data.AppDatabase

@Table(database = AppDatabase::class)
data class MeasurementModel(
    @PrimaryKey(autoincrement = true)
    var id: Long = 0,
    @Column(name = "sensor_id")
    var sensorId: Long = -1,
    @Column
    var thresholdId: Long? = null,
    @Column
    var date: Long = -1,
    @Column
    var signal: Int = 0,
    @Column(name = "measurement_type")
    var measurementType: String = "",
    @Column
    var value: Double = 0.0,
    @Column
    var status: String = "",
    @Column
    var accuracy: String = "NOT_SUPPORTED",
    @Column
    var isValid: Boolean = true,
    @Column
    var slot: Int = 0,
) : BaseModel()
