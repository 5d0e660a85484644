/*
 * Stores one row per recipient and notification type, with a boolean flag for each alarm type that
 * says whether that alarm is sent. The three mapping methods turn a Notification.AlarmType into
 * the matching field or column: saveFor writes a flag, valueFor reads it, and columnFor gives the
 * generated table property for building DBFlow queries. All flags default to true, so a newly
 * created row has every alarm switched on.
 */
package pl.miberen.miberen.data.repository.notification

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.sql.language.property.Property
import com.raizlabs.android.dbflow.structure.BaseModel
import pl.miberen.miberen.data.AppDatabase
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.model.Notification.AlarmType.*

/**
 * database notification table definition
 */
@Table(database = AppDatabase::class)
data class NotificationModel(
    @PrimaryKey(autoincrement = true)
    var id: Long = 0,

    @Column
    var type: String = "",

    @Column
    var recipient: String = "",

    @Column
    var power: Boolean = true,

    @Column
    var sensor: Boolean = true,

    @Column
    var temperature: Boolean = true,

    @Column
    var humidity: Boolean = true,

    @Column(name = "differential_pressure")
    var differentialPressure: Boolean = true,

    @Column
    var pressure: Boolean = true,

    @Column
    var battery: Boolean = true,

    @Column
    var encryption: Boolean = true,

    // stored in the "open" column
    @Column(name = "open")
    var alarm: Boolean = true,

    @Column
    var leakage: Boolean = true,

    @Column(name = "internal_air_quality")
    var internalAirQuality: Boolean = true
) : BaseModel() {
    // Only changes the field in memory; nothing is written to the table here, so the row must
    // still be saved afterwards for the change to persist.
    internal fun saveFor(type: Notification.AlarmType, isEnabled: Boolean) {
        when (type) {
            POWER -> power = isEnabled
            SENSOR -> sensor = isEnabled
            TEMPERATURE -> temperature = isEnabled
            HUMIDITY -> humidity = isEnabled
            DIFFERENTIAL_PRESSURE -> differentialPressure = isEnabled
            PRESSURE -> pressure = isEnabled
            BATTERY -> battery = isEnabled
            ENCRYPTION -> encryption = isEnabled
            ALARM -> alarm = isEnabled
            LEAKAGE -> leakage = isEnabled
            INTERNAL_AIR_QUALITY -> internalAirQuality = isEnabled
        }
    }

    // valueFor and columnFor are when-expressions over the enum, so a new AlarmType entry will not
    // compile until it gets a branch in each; saveFor should gain the same branch to keep all
    // three mappings in step.
    internal fun valueFor(type: Notification.AlarmType): Boolean = when (type) {
        POWER -> power
        SENSOR -> sensor
        TEMPERATURE -> temperature
        HUMIDITY -> humidity
        PRESSURE -> pressure
        DIFFERENTIAL_PRESSURE -> differentialPressure
        BATTERY -> battery
        ENCRYPTION -> encryption
        ALARM -> alarm
        LEAKAGE -> leakage
        INTERNAL_AIR_QUALITY -> internalAirQuality
    }

    companion object {
        /**
         * Returns the generated column property, named after the column name rather than the
         * field, so callers can filter or update one flag in SQL without loading the whole row.
         */
        internal fun columnFor(type: Notification.AlarmType): Property<Boolean> = when (type) {
            POWER -> NotificationModel_Table.power
            SENSOR -> NotificationModel_Table.sensor
            TEMPERATURE -> NotificationModel_Table.temperature
            HUMIDITY -> NotificationModel_Table.humidity
            PRESSURE -> NotificationModel_Table.pressure
            DIFFERENTIAL_PRESSURE -> NotificationModel_Table.differential_pressure
            BATTERY -> NotificationModel_Table.battery
            ENCRYPTION -> NotificationModel_Table.encryption
            ALARM -> NotificationModel_Table.open
            LEAKAGE -> NotificationModel_Table.leakage
            INTERNAL_AIR_QUALITY -> NotificationModel_Table.internal_air_quality
        }
    }
}
