/*
 * Defines the DBFlow row for a sensor in AppDatabase, with an auto-incremented id and a unique
 * serial_number column. Equality and hashing are written by hand, so Kotlin does not generate the
 * data class versions.
 */
package pl.miberen.miberen.data.repository.sensor

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.annotation.Unique
import com.raizlabs.android.dbflow.structure.BaseModel
import pl.miberen.miberen.data.AppDatabase

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor.
 */
@Table(database = AppDatabase::class)
data class SensorModel(

    @PrimaryKey(autoincrement = true)
    var id: Long = 0,

    @Column(name = "serial_number")
    @Unique
    var serial: String = "",

    @Column
    var name: String = "",

    @Column
    var isBatteryOk: Boolean = false,

    @Column
    var counter: Int = 0,

    @Column
    var lastSeenAt: Long = -1,

    @Column
    var signal: Int = 0,

    @Column
    var encryptionStatus: String = "",

    @Column
    var isConnectable: Boolean = false,

    @Column
    var synchronizationDate: Long? = null,

    @Column(name = "calibration_date")
    var calibrationDate: Long? = null,

    @Column(name = "calibration_reminder_date")
    var calibrationReminderDate: Long? = null,

    @Column
    var period: Int = 180,

    @Column
    var feature: String? = null
) : BaseModel() {

    // Two models are the same sensor when their serial numbers match
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (SensorModel::class.java != other?.javaClass) return false
        // Besides matching serials, the base class must also report the two as equal.
        if (!super.equals(other)) return false

        other as SensorModel

        return serial == other.serial
    }

    /**
     * A base hash h combines as h * 31 + serial.hashCode(), wrapping on Int overflow.
     */
    override fun hashCode(): Int = super.hashCode() * 31 + serial.hashCode()
}
