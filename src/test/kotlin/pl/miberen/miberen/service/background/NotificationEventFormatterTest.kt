/*
 * Calls NotificationEventFormatter's functions directly with the app context and compares their
 * output with exact English texts. The measurement test checks one event per family and the number
 * shown for each: 8.57 °C prints as 8.6, 61.9 % as 61, and 1013.25 hPa as 1013.3. The remaining
 * event types are only formatted, each with repeated false and true, so any template whose
 * placeholders do not fit its arguments throws and fails the test. The second test covers sensor
 * availability, battery, encryption and power texts, all showing the same fixed time.
 */
package pl.miberen.miberen.service.background

import android.content.Context
import com.soywiz.klock.DateTime
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.miberen.miberen.domain.model.Event.Type
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor

/** The SMS and mail texts sent for events: every template must take the arguments it is given. */
@RunWith(RobolectricTestRunner::class)
class NotificationEventFormatterTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * One fixed timestamp, used both as the measurements' time and the sensor's last sighting, so
     * every time in the expected texts reads the same.
     */
    private val seen = DateTime(2024, 3, 1, 10, 0, 0)

    /**
     * Only the type and value vary between calls; all other fields are fixed.
     */
    private fun measurement(type: Measurement.Type, value: Double) =
        Measurement(0, 1, null, seen, -60, type, value, Measurement.Status.NORMAL, Measurement.Accuracy.HIGH_ACCURACY, true, 2)

    @Test
    fun measurementEventsOfEveryFamily() {
        // Fixes the default locale so the numbers are formatted to match the expected texts, which
        // use a decimal point.
        Locale.setDefault(Locale.US)
        val f = NotificationEventFormatter
        assertEquals("Cold room: temperature (2) limit exceeded: 8.6 °C.",
            f.formatMeasurementEvent(context, Type.TEMPERATURE_THRESHOLD_EXCEEDED, "Cold room", measurement(Measurement.Type.TEMPERATURE, 8.57), false))
        // repeated = true selects the "still over the limit" wording instead of "limit exceeded".
        assertEquals("Cold room: humidity (2) still over the limit: 61 %.",
            f.formatMeasurementEvent(context, Type.HUMIDITY_THRESHOLD_EXCEEDED, "Cold room", measurement(Measurement.Type.HUMIDITY, 61.9), true))
        assertEquals("Cold room: pressure (2) back to normal: 1013.3 hPa.",
            f.formatMeasurementEvent(context, Type.PRESSURE_THRESHOLD_BACK_TO_NORMAL, "Cold room", measurement(Measurement.Type.PRESSURE, 1013.25), false))
        // No assertions here: each pair only has to format without throwing, in both repeated
        // variants.
        for ((type, mType) in listOf(Type.DIFFERENTIAL_PRESSURE_THRESHOLD_EXCEEDED to Measurement.Type.DIFFERENTIAL_PRESSURE,
                Type.DIFFERENTIAL_PRESSURE_THRESHOLD_BACK_TO_NORMAL to Measurement.Type.DIFFERENTIAL_PRESSURE,
                Type.IAQ_THRESHOLD_EXCEEDED to Measurement.Type.INTERNAL_AIR_QUALITY, Type.IAQ_THRESHOLD_BACK_TO_NORMAL to Measurement.Type.INTERNAL_AIR_QUALITY,
                Type.ALARM_ON to Measurement.Type.ALARM, Type.ALARM_OFF to Measurement.Type.ALARM,
                Type.LEAKAGE_DETECTED to Measurement.Type.LEAKAGE, Type.LEAKAGE_NOT_DETECTED to Measurement.Type.LEAKAGE)) {
            for (repeated in listOf(false, true)) f.formatMeasurementEvent(context, type, "Cold room", measurement(mType, 1.0), repeated)
        }
    }

    @Test
    fun sensorPowerAndAvailabilityEvents() {
        // A sensor named "Cold room" whose last-seen time is seen; the availability texts take
        // both the name and that time from it.
        val sensor = Sensor(1, "282C02000001", "Cold room", true, 0, seen, -60, Sensor.EncryptionStatus.DISABLED, false, null, null, null, 60, null)
        val f = NotificationEventFormatter
        assertEquals("Sensor Cold room is unavailable. Last seen at 10:00:00 01.03.2024.",
            f.formatAvailabilityEvent(context, Type.SENSOR_LOST, sensor, ""))
        assertEquals("Sensor Cold room is available again. Seen at 10:00:00 01.03.2024. Measurements: 21.0",
            f.formatAvailabilityEvent(context, Type.SENSOR_BACK, sensor, "21.0"))
        assertEquals("Sensor Cold room: battery low at 10:00:00 01.03.2024.", f.formatSensorEvent(context, Type.BATTERY_LOW, "Cold room", seen))
        // The name is passed here too, but the encryption text leaves it out, while the battery
        // text includes it.
        assertEquals("Encryption turned off at 10:00:00 01.03.2024.", f.formatSensorEvent(context, Type.ENCRYPTION_OFF, "Cold room", seen))
        assertEquals("Power supply unplugged at 10:00:00 01.03.2024.", f.formatPowerEvent(context, Type.POWER_LOST, seen))
    }
}
