/*
 * Turns a list of notifications into RecyclerView rows: each notification becomes a section row,
 * followed by one row per alarm entry when that section is expanded. The inherited `items` list
 * and the `expanded` flags run in parallel, so they must keep the same length and order. Every
 * change updates both lists and then calls recalculateItems, which rebuilds displayedItems and
 * refreshes the whole list. View types and binding both read from displayedItems, and tapping a
 * section header flips its flag and rebuilds the rows.
 */
package pl.miberen.miberen.ui.main.notification.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAdapter
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.utils.extensions.replaceWithList

class NotificationAdapter(private val listener: NotificationListener) : BaseAdapter<NotificationViewHolder, Notification>() {

    companion object {
        const val SECTION = 0
        const val ITEM = 1
    }

    /**
     * One flag per entry in items, at the same index; a notification starts collapsed (false).
     */
    private val expanded = mutableListOf<Boolean>()
    /**
     * The flattened rows actually shown, rebuilt from items and expanded on every change.
     */
    private val displayedItems = mutableListOf<NotificationAdapterItem>()

    sealed class NotificationAdapterItem {
        // index is the notification's position in items, used by the header click to flip the
        // matching expanded flag.
        data class Section(val notification: Notification, val expanded: Boolean, val index: Int) :
            NotificationAdapterItem()

        data class Alarm(val alarm: Pair<Notification.AlarmType, Boolean>, val notification: Notification) :
            NotificationAdapterItem()
    }

    override fun getItemViewType(position: Int): Int {
        return when (displayedItems[position]) {
            is NotificationAdapterItem.Section -> SECTION
            is NotificationAdapterItem.Alarm -> ITEM
        }
    }

    override fun getItemCount(): Int = displayedItems.size

    private fun recalculateItems() {
        displayedItems.clear()
        items.forEachIndexed { index, notification ->
            val isExpanded = expanded[index]
            displayedItems.add(NotificationAdapterItem.Section(notification, isExpanded, index))
            if (isExpanded) {
                // A notification with three alarm entries gives four rows when expanded and one
                // row when collapsed.
                displayedItems.addAll(notification.alarms.map { NotificationAdapterItem.Alarm(it.toPair(), notification) })
            }
        }
        notifyDataSetChanged()
    }

    fun remove(notification: Notification) {
        // Matches by equality, so the notification must be present: if it is missing, indexOf
        // gives -1 and removeAt throws.
        val index = items.indexOf(notification)
        items.removeAt(index)
        expanded.removeAt(index)
        recalculateItems()
    }

    override fun replaceAll(notifications: List<Notification>) {
        items.replaceWithList(notifications)
        // Replacing the list resets every section to collapsed.
        expanded.replaceWithList(notifications.map { false })
        recalculateItems()
    }

    fun update(notification: Notification) {
        // Matches by id rather than by equality, so a changed copy replaces the old entry and
        // keeps its expanded state; an unknown id is appended as a collapsed section.
        val index = items.indexOfFirst { it.id == notification.id }
        if (index == -1) {
            items.add(notification)
            expanded.add(false)
            recalculateItems()
        } else {
            items[index] = notification
            recalculateItems()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        return when (viewType) {
            SECTION -> NotificationSectionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_settings_notification, parent, false)
            )
            ITEM -> NotificationAlarmViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_settings_notification_alert, parent, false)
            )
            else -> error("Unknown holder type $viewType")
        }
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        when (holder) {
            is NotificationSectionViewHolder -> {
                // The cast matches because getItemViewType chose this holder type from the same
                // row.
                val (notification, expanded, index) = displayedItems[position] as NotificationAdapterItem.Section
                holder.bind(notification, expanded, listener)
                holder.header.setOnClickListener {
                    // Uses the index captured at bind time; recalculateItems then rebuilds the
                    // rows and rebinds them with fresh indices.
                    this.expanded[index] = !this.expanded[index]
                    recalculateItems()
                }
            }
            is NotificationAlarmViewHolder -> {
                val (alarm, notification) = displayedItems[position] as NotificationAdapterItem.Alarm
                holder.bind(alarm, notification, listener)
            }
        }
    }
}
