/*
 * Builds a flat list for a RecyclerView from up to three threshold slots, followed by two
 * notification delay rows. The init block expands each present slot into a section row and its two
 * value rows, and tags each row with its slot number. getItemViewType turns a position into one of
 * four view types, and onCreateViewHolder inflates a matching holder for each. onBindViewHolder
 * then binds each holder from its items entry, the thresholds map or the listener.
 */
package pl.miberen.miberen.ui.main.details.pages.limits.utils

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.ui.main.details.pages.limits.dialogs.utils.ThresholdItem

class ThresholdAdapter(
    private val thresholdsMap: Map<Int, Threshold>,
    private val listener: ThresholdAdapterListener
) :
    RecyclerView.Adapter<ThresholdViewHolder>() {

    /**
     * The first four constants are view types that getItemViewType returns and onCreateViewHolder
     * switches on.
     */
    companion object {
        private const val SECTION = 0
        private const val ITEM = 1
        private const val DELAY_SECTION = 2
        private const val DELAY_ITEM = 3

        /**
         * Number of delay rows appended after the threshold rows: one section and one item.
         */
        private const val DELAY_ITEMS_COUNT = 2
    }

    /**
     * Each entry pairs a slot number with a row, so rows from different slots stay apart.
     */
    val items = ArrayList<Pair<Int, ThresholdItem>>()

    /**
     * Maps a measurement type to its section row followed by its MAJOR and MINOR rows.
     */
    private fun Threshold.toThresholdItems(): List<ThresholdItem> {
        return when (measurementType) {
            Measurement.Type.TEMPERATURE -> listOf(
                ThresholdItem.TEMPERATURE_SECTION,
                ThresholdItem.TEMPERATURE_MAJOR,
                ThresholdItem.TEMPERATURE_MINOR
            )

            Measurement.Type.HUMIDITY -> listOf(
                ThresholdItem.HUMIDITY_SECTION,
                ThresholdItem.HUMIDITY_MAJOR,
                ThresholdItem.HUMIDITY_MINOR
            )

            Measurement.Type.DIFFERENTIAL_PRESSURE -> listOf(
                ThresholdItem.DIFFERENTIAL_PRESSURE_SECTION,
                ThresholdItem.DIFFERENTIAL_PRESSURE_MAJOR,
                ThresholdItem.DIFFERENTIAL_PRESSURE_MINOR
            )

            Measurement.Type.PRESSURE -> listOf(
                ThresholdItem.PRESSURE_SECTION,
                ThresholdItem.PRESSURE_MAJOR,
                ThresholdItem.PRESSURE_MINOR
            )

            Measurement.Type.INTERNAL_AIR_QUALITY -> listOf(
                ThresholdItem.INTERNAL_AIR_QUALITY_SECTION,
                ThresholdItem.INTERNAL_AIR_QUALITY_MAJOR,
                ThresholdItem.INTERNAL_AIR_QUALITY_MINOR,
            )

            // ALARM and LEAKAGE thresholds add no rows at all.
            Measurement.Type.ALARM -> listOf()

            Measurement.Type.LEAKAGE -> listOf()
        }
    }

    init {
        // Threshold slots are numbered 1 to 3
        for (slot in 1..3) {
            // Missing slots and keys outside 1 to 3 add nothing; slot order sets the row order.
            thresholdsMap[slot]?.let { threshold ->
                items.addAll(threshold.toThresholdItems().map { slot to it })
            }
        }
    }

    // The notification delay section and its item follow the threshold rows
    override fun getItemCount() = items.size + DELAY_ITEMS_COUNT

    /**
     * With slots 1 and 2 present, items holds 6 rows: positions 0 to 5 come from items, 6 is
     * DELAY_SECTION and 7 is DELAY_ITEM. The delay positions are tested first because they are
     * past the end of items.
     */
    override fun getItemViewType(position: Int) = when {
        position == items.lastIndex + 1 -> DELAY_SECTION
        position == items.lastIndex + 2 -> DELAY_ITEM
        items[position].second.section -> SECTION
        else -> ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        SECTION -> ThresholdSectionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_threshold_section, parent, false)
        )

        ITEM -> ThresholdItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_threshold, parent, false)
        )

        DELAY_SECTION -> NotificationDelaySectionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_threshold_section, parent, false)
        )

        DELAY_ITEM -> NotificationDelayItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_threshold_notification_delay, parent, false)
        )

        else -> throw IllegalStateException()
    }

    override fun onBindViewHolder(holder: ThresholdViewHolder, position: Int) = when (holder) {
        is ThresholdSectionViewHolder -> {
            val (slot, item) = items[position]
            holder.bind(item, slot)
        }

        is ThresholdItemViewHolder -> {
            val (slot, item) = items[position]
            // getValue cannot miss here, because every slot in items came from a key of
            // thresholdsMap.
            holder.bind(item, thresholdsMap.getValue(slot))
            // The listener is set again on every bind, because recycled views would otherwise keep
            // the click for their old position.
            holder.itemView.setOnClickListener {
                listener.onThresholdClick(slot, item)
            }
        }

        is NotificationDelaySectionViewHolder -> {
            holder.bind()
        }

        is NotificationDelayItemViewHolder -> {
            // The delay shown is taken from the first threshold in the map's iteration order, so
            // at least one threshold must be present.
            holder.bind(thresholdsMap.values.map { it.alarmDelayMinutes }.first(), listener)
        }
    }
}
