/*
 * Defines the DBFlow row for a measurement frequency, with an autoincrement id and the date kept
 * as epoch milliseconds. Because every field has a default, the class has a no-argument
 * constructor.
 */
package pl.miberen.miberen.data.repository.measurementfrequency

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import pl.miberen.miberen.data.AppDatabase

@Table(database = AppDatabase::class)
data class MeasurementFrequencyModel(
    @PrimaryKey(autoincrement = true) var id: Long = 0L,

    @Column var date: Long = -1L,

    @Column var value: Int = 0
) : BaseModel()
