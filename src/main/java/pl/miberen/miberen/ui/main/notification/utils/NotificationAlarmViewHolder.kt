/*
 * Binds one alarm row as a checkbox labelled through AlarmFormatter and sends each toggle to the
 * listener with the alarm type and its owning notification.
 */
package pl.miberen.miberen.ui.main.notification.utils

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.utils.AlarmFormatter

class NotificationAlarmViewHolder(view: View) : NotificationViewHolder(view) {
    fun bind(alarm: Pair<Notification.AlarmType, Boolean>, notification: Notification, listener: NotificationListener) {
        val (type, isChecked) = alarm
        // The listener is cleared before isChecked is set, so the programmatic change on a
        // recycled view does not fire the callback left by the previous row.
        itemView.findViewById<AppCompatCheckBox>(R.id.alarm_child_checkbox).setOnCheckedChangeListener(null)
        itemView.findViewById<AppCompatCheckBox>(R.id.alarm_child_checkbox).apply {
            this.isChecked = isChecked
            this.text = itemView.context.getString(AlarmFormatter.of(type).descriptionId)
        }
        itemView.findViewById<AppCompatCheckBox>(R.id.alarm_child_checkbox)
            .setOnCheckedChangeListener { _, isAlarmChecked -> listener.onAlarmCheckedChange(type, notification, isAlarmChecked) }
    }
}
