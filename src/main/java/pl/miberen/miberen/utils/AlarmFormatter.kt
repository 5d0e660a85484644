/*
 * Maps each notification alarm type to a singleton formatter that carries two string resource ids,
 * one for the alarm's name and one for its description. Callers get the formatter through the
 * companion's of function. The when is an expression that must cover every AlarmType, so a new
 * enum value will not compile until it gets a matching formatter.
 */
package pl.miberen.miberen.utils

import androidx.annotation.StringRes

import pl.miberen.miberen.domain.model.Notification

sealed class AlarmFormatter(@StringRes val nameId: Int, @StringRes val descriptionId: Int) {
    companion object {
        fun of(alarm: Notification.AlarmType) = when (alarm) {
            Notification.AlarmType.TEMPERATURE -> TemperatureAlarmFormatter
            Notification.AlarmType.DIFFERENTIAL_PRESSURE -> DifferentialPressureAlarmFormatter
            Notification.AlarmType.PRESSURE -> PressureAlarmFormatter
            Notification.AlarmType.HUMIDITY -> HumidityAlarmFormatter
            Notification.AlarmType.LEAKAGE -> LeakageFormatter
            Notification.AlarmType.INTERNAL_AIR_QUALITY -> InternalAirQualityFormatter
            Notification.AlarmType.ALARM -> OkAlarmFormatter
            Notification.AlarmType.SENSOR -> SensorAlarmFormatter
            Notification.AlarmType.POWER -> PowerAlarmFormatter
            Notification.AlarmType.BATTERY -> BatteryAlarmFormatter
            Notification.AlarmType.ENCRYPTION -> EncryptionAlarmFormatter
        }
    }
}
