/*
 * Describes the row layout of the thresholds table in AppDatabase. The id is autoincremented on
 * insert, and sensor_id and is_current are given the column names that the repository's queries
 * filter on.
 */
package pl.miberen.miberen.data.repository.threshold

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

import pl.miberen.miberen.data.AppDatabase

/**
 * Extending BaseModel gives instances the insert and update methods that
 * ThresholdAndroidRepository calls.
 */
@Table(database = AppDatabase::class)
data class ThresholdModel(
    @PrimaryKey(autoincrement = true)
    var id: Long = 0,
    @Column(name = "sensor_id")
    var sensorId: Long = 0,
    var high: Double = 0.0,
    var low: Double = 0.0,
    var measurementType: String = "",
    var slot: Int = 0,
    var alertDelay: Int = 0,
    @Column(name = "is_current")
    var isCurrent: Boolean = true
) : BaseModel()
