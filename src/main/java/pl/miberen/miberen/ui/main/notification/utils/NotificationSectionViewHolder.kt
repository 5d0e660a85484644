/*
 * Binds a notification's header row: an icon chosen by type, the recipient text, and an arrow that
 * shows whether the row is expanded. Collapsed, it shows a comma-separated summary of the enabled
 * alarms; expanded, it hides that summary and shows the alarms title, because the child rows list
 * the alarms. header is public so the adapter can attach the expand toggle.
 */
package pl.miberen.miberen.ui.main.notification.utils

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.utils.AlarmFormatter

class NotificationSectionViewHolder(item: View) : NotificationViewHolder(item) {
    val header: View = item.findViewById(R.id.header)

    private val arrow: AppCompatImageView = item.findViewById(R.id.arrow)
    private val icon: AppCompatImageView = item.findViewById(R.id.icon)
    private val recipient: TextView = item.findViewById(R.id.recipient)
    private val alarms: TextView = item.findViewById(R.id.alarm_value)
    private val alarmsTitle: TextView = item.findViewById(R.id.alarm_title)
    var notification: Notification? = null

    fun bind(notification: Notification, isExpanded: Boolean, listener: NotificationListener) {
        this.notification = notification
        header.setOnLongClickListener {
            listener.onNotificationLongClicked(notification)
        }
        // Types other than PHONE and EMAIL leave the icon untouched, so a recycled row keeps its
        // previous image.
        when (notification.type) {
            Notification.Type.PHONE -> icon.setImageResource(R.drawable.vd_mobile)
            Notification.Type.EMAIL -> icon.setImageResource(R.drawable.vd_email)
            else -> null
        }
        recipient.text = notification.recipient
        if (isExpanded) {
            arrow.setImageResource(R.drawable.vd_arrow_up)
            alarms.text = ""
            // INVISIBLE keeps the summary's layout space, so the header height does not change
            // when the row is toggled.
            alarms.visibility = View.INVISIBLE
            alarmsTitle.visibility = View.VISIBLE
        } else {
            arrow.setImageResource(R.drawable.vd_arrow_down)
            // For alarms {A=true, B=false, C=true}, this shows the names of A and C joined by ",
            // ".
            alarms.text = notification.alarms.filter { it.value }.keys.joinToString {
                itemView.context.getString(AlarmFormatter.of(it).nameId)
            }
            alarms.visibility = View.VISIBLE
            alarmsTitle.visibility = View.INVISIBLE
        }
    }
}
