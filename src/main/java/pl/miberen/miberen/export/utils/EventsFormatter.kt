/*
 * Turns a list of domain events into one localized line of text. format walks the list in order
 * and passes a shared StringBuilder to formatEvent. formatEvent appends the message for the
 * event's type and then any SMS and email recipients. Events are separated by single spaces.
 */
package pl.miberen.miberen.export.utils

import android.content.Context
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.model.Event.Type.*

object EventsFormatter {

        // Appends to the caller's builder instead of returning text, so the order of the calls
        // decides the order of the output.
        private fun formatEvent(context: Context, builder: StringBuilder, event: Event) {

            // Each type maps to exactly one string resource, appended with no space before or
            // after it; format adds the spacing between events.
            when (event.type) {
                TEMPERATURE_THRESHOLD_EXCEEDED ->
                        builder.append(context.getString(R.string.log_temperature_limit_exceeded))
                TEMPERATURE_THRESHOLD_BACK_TO_NORMAL -> builder.append(context.getString(R.string.log_temperature_back_to_normal))
                HUMIDITY_THRESHOLD_EXCEEDED ->
                        builder.append(context.getString(R.string.log_humidity_limit_exceeded))

                HUMIDITY_THRESHOLD_BACK_TO_NORMAL -> builder.append(context.getString(R.string.log_humidity_back_to_normal))
                PRESSURE_THRESHOLD_EXCEEDED ->
                        builder.append(context.getString(R.string.log_pressure_limit_exceeded))

                PRESSURE_THRESHOLD_BACK_TO_NORMAL -> builder.append(context.getString(R.string.log_pressure_back_to_normal))
                DIFFERENTIAL_PRESSURE_THRESHOLD_EXCEEDED ->
                        builder.append(context.getString(R.string.log_differential_pressure_limit_exceeded))

                DIFFERENTIAL_PRESSURE_THRESHOLD_BACK_TO_NORMAL -> builder.append(context.getString(R.string.log_differential_pressure_back_to_normal))
                IAQ_THRESHOLD_EXCEEDED ->
                        builder.append(context.getString(R.string.log_internal_air_quality_limit_exceeded))

                IAQ_THRESHOLD_BACK_TO_NORMAL -> builder.append(context.getString(R.string.log_internal_air_quality_back_to_normal))
                POWER_LOST -> builder.append(context.getString(R.string.log_lost_power))
                POWER_BACK -> builder.append(context.getString(R.string.log_power_back))
                SENSOR_LOST -> builder.append(context.getString(R.string.log_sensor_lost))
                SENSOR_BACK -> builder.append(context.getString(R.string.log_sensor_back))
                BATTERY_OK -> builder.append(context.getString(R.string.log_sensor_battery_ok))
                BATTERY_LOW -> builder.append(context.getString(R.string.log_sensor_battery_low))
                ENCRYPTION_ON -> builder.append(context.getString(R.string.log_sensor_encryption_on))
                ENCRYPTION_OFF -> builder.append(context.getString(R.string.log_sensor_encryption_off))
                UNKNOWN_STATE -> builder.append(context.getString(R.string.log_sensor_unknown_state))
                ALARM_ON -> builder.append(context.getString(R.string.log_sensor_alarm_on))
                ALARM_OFF -> builder.append(context.getString(R.string.log_sensor_alarm_off))
                LEAKAGE_DETECTED -> builder.append(context.getString(R.string.log_sensor_leakage_detected))
                LEAKAGE_NOT_DETECTED -> builder.append(context.getString(R.string.log_sensor_leakage_not_detected))
            }
            // Recipients are added only when the list is non-empty. joinToString separates entries
            // with ", " and ends with the postfix, so phones 111 and 222 append a space, the SMS
            // label, then "111, 222.".
            event.phones.takeIf { it.isNotEmpty() }?.let {
                builder.append(" ").append(context.getString(R.string.log_sms_send_to)).append(it.joinToString(postfix = "."))
            }

            // Email recipients follow the phone part in the same form, so an event with both lists
            // ends with the email sentence.
            event.emails.takeIf { it.isNotEmpty() }?.let {
                builder.append(" ").append(context.getString(R.string.log_emails_send_to)).append(it.joinToString(postfix = "."))
            }
        }

        fun format(events: List<Event>, context: Context): String {
            // An empty list returns an empty string at once, without creating a builder.
            if (events.isEmpty()) {
                return ""
            }

            return with(StringBuilder()) {
                events.forEachIndexed { index, event ->
                    formatEvent(context, this, event)
                    // A space goes between events but not after the last one, so events A and B
                    // give "A B" with no trailing space.
                    if (index != events.size - 1) {
                        append(" ")
                    }
                }
                toString()
            }
        }
}
