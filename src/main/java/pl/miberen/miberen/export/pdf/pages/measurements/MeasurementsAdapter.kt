/*
 * Lays out a PDF measurement table in code, using slots, a map from slot number to measurement
 * type. A date column comes first, then a value column for each slot, plus a limits column for
 * every type except ALARM and LEAKAGE. An event column that fills the rest of the row is added
 * only when withEvents is set. With withEvents the cells get fixed pixel widths, otherwise they
 * get layout weights. createHeader and createItem must add cells in the same order and width as
 * each other, and getColumnCount repeats those widths. Rows come in through replaceAll, and
 * remainingItems hands the unplaced tail to the next page.
 */
package pl.miberen.miberen.export.pdf.pages.measurements

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.export.utils.RowsProvider
import pl.miberen.miberen.utils.extensions.replaceWithList
import pl.miberen.report.sdk.pdf.PDFDocument
import pl.miberen.report.sdk.pdf.table.utils.PdfViewHelper
import pl.miberen.report.sdk.pdf.table.utils.base.BasePdfAdapter

internal class MeasurementsAdapter(
    private val context: Context,
    val slots: Map<Int, Measurement.Type>,
    val withEvents: Boolean
) : BasePdfAdapter<MeasurementsItemViewHolder, MeasurementsHeaderViewHolder>(context) {

    /**
     * Rows in display order. bindItemViewHolder indexes into this list and remainingItems takes a
     * sub-range of it.
     */
    internal val items = mutableListOf<RowsProvider.Row>()

    override fun getHeadersCount(): Int = 0

    override fun getItemsCount(): Int = items.size

    override fun isEmpty(): Boolean = items.isEmpty()

    /**
     * Replaces the rows and then calls notifyDataSetChanged. A continuation page calls this with
     * the previous page's remainingItems.
     */
    fun replaceAll(newList: List<RowsProvider.Row>) {
        items.replaceWithList(newList)
        notifyDataSetChanged()
    }

    /**
     * Takes the last N rows, where N is getNumberOfUnplacedItems(). For example, 10 rows with 3
     * unplaced give subList(7, 10). The result is a view backed by items, not a copy.
     */
    val remainingItems: List<RowsProvider.Row>
        get() = items.subList(items.size - getNumberOfUnplacedItems(), items.size)

    /**
     * The holder gets slots along with the row so it can match slot numbers to the cells that
     * createItem tagged with ids.
     */
    override fun bindItemViewHolder(holder: MeasurementsItemViewHolder, index: Int) {
        holder.bind(slots, items[index])
    }

    override fun createHeaderViewHolder() =
        MeasurementsHeaderViewHolder(createHeader())

    override fun createItemViewHolder() =
        MeasurementsItemViewHolder(createItem())

    /**
     * Adds one title cell, then a separator and a limits title cell unless withLimits is false.
     * With withEvents the cells use pixel widths, the limits cell being 100. Otherwise they use
     * weights, the limits cell being 10.
     */
    private fun addHeaderView(
        layout: ViewGroup,
        widthPixels: Int,
        weight: Float,
        @StringRes stringId: Int,
        withLimits: Boolean = true
    ) {
        val textView: TextView = PdfViewHelper.getTableHeaderTextView(context)

        if (withEvents) {
            PdfViewHelper.setTextViewSize(textView, widthPixels)
        } else {
            PdfViewHelper.setTextViewSize(textView, null, weight)
        }
        textView.setPadding(5, 5, 5, 5)
        textView.text = context.getString(stringId)
        layout.addView(textView)

        if (withLimits) {
            layout.addView(PdfViewHelper.getVerticalSeparator(context))

            val limitsTextView: TextView = PdfViewHelper.getTableHeaderTextView(context)
            if (withEvents) {
                PdfViewHelper.setTextViewSize(limitsTextView, 100)
            } else {
                PdfViewHelper.setTextViewSize(limitsTextView, null, 10f)
            }
            limitsTextView.text = context.getString(R.string.export_column_limits)
            limitsTextView.setPadding(5, 5, 5, 5)
            layout.addView(limitsTextView)
        }
    }

    /**
     * Mirrors addHeaderView with content cells so each body cell sits under its header. The value
     * cell is tagged with id and the limits cell with limitsId.
     */
    private fun addItemView(
        layout: ViewGroup,
        widthPixels: Int,
        weight: Float,
        @IdRes id: Int,
        @IdRes limitsId: Int,
        withLimits: Boolean = true
    ) {
        val textView: TextView = PdfViewHelper.getTableContentTextView(context, idResId = id)

        if (withEvents) {
            PdfViewHelper.setTextViewSize(textView, widthPixels)
        } else {
            PdfViewHelper.setTextViewSize(textView, null, weight)
        }
        textView.setPadding(5, 5, 5, 5)
        layout.addView(textView)

        if (withLimits) {
            layout.addView(PdfViewHelper.getVerticalSeparator(context))

            val limitsTextView: TextView = PdfViewHelper.getTableContentTextView(context, idResId = limitsId)
            if (withEvents) {
                PdfViewHelper.setTextViewSize(limitsTextView, 100)
            } else {
                PdfViewHelper.setTextViewSize(limitsTextView, null, 10f)
            }
            limitsTextView.setPadding(5, 5, 5, 5)
            layout.addView(limitsTextView)
        }
    }

    /**
     * The header row holds the 200-pixel date title and a separator, then the title cells of each
     * slot in the order the map iterates.
     */
    private fun createHeader(): View {
        val row = PdfViewHelper.getRow(context)

        val dateHeader: TextView = PdfViewHelper.getTableHeaderTextView(context)
        PdfViewHelper.setTextViewSize(dateHeader, 200)
        dateHeader.setPadding(5, 5, 5, 5)
        dateHeader.text = context.getString(R.string.export_column_date)
        row.addView(dateHeader)

        row.addView(PdfViewHelper.getVerticalSeparator(context))

        slots.entries.forEachIndexed { index, entry ->
            when (entry.value) {
                Measurement.Type.TEMPERATURE ->
                    addHeaderView(
                        layout = row,
                        widthPixels = 125,
                        weight = 12.5f,
                        stringId = R.string.export_column_temperature
                    )

                Measurement.Type.DIFFERENTIAL_PRESSURE ->
                    addHeaderView(
                        layout = row,
                        widthPixels = 160,
                        weight = 16f,
                        stringId = R.string.export_column_differential_pressure
                    )

                Measurement.Type.INTERNAL_AIR_QUALITY ->
                    addHeaderView(
                        layout = row,
                        widthPixels = 200,
                        weight = 20f,
                        stringId = R.string.export_column_internal_air_quality
                    )

                Measurement.Type.HUMIDITY ->
                    addHeaderView(
                        layout = row,
                        widthPixels = 125,
                        weight = 12.5f,
                        stringId = R.string.export_column_humidity
                    )

                Measurement.Type.PRESSURE ->
                    addHeaderView(
                        layout = row,
                        widthPixels = 125,
                        weight = 12.5f,
                        stringId = R.string.export_column_pressure
                    )

                Measurement.Type.ALARM ->
                    addHeaderView(
                        layout = row,
                        widthPixels = 125,
                        weight = 12.5f,
                        stringId = R.string.export_column_alarm,
                        withLimits = false
                    )

                Measurement.Type.LEAKAGE ->
                    addHeaderView(
                        layout = row,
                        widthPixels = 125,
                        weight = 12.5f,
                        stringId = R.string.export_column_leakage,
                        withLimits = false
                    )
            }
            // A separator follows each slot except the last one when no event column comes after
            // it. For example, two slots without events give a separator after index 0 but none
            // after index 1.
            if (withEvents || index != slots.size - 1) {
                row.addView(PdfViewHelper.getVerticalSeparator(context))
            }
        }

        if (withEvents) {
            val header: TextView = PdfViewHelper.getTableHeaderTextView(context)
            // MATCH_PARENT makes the event title take whatever width the fixed columns leave.
            header.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            header.setPadding(5, 5, 5, 5)
            header.text = context.getString(R.string.export_column_event)
            row.addView(header)
        }

        return row
    }

    /**
     * The body row must match createHeader cell for cell. A width or order changed in only one of
     * them would put the cells out of line with their titles.
     */
    private fun createItem(): View {
        val row = PdfViewHelper.getRow(context)

        // The date cell is tagged R.id.date so a holder can fill it.
        val dateHeader: TextView = PdfViewHelper.getTableContentTextView(context, idResId = R.id.date)
        PdfViewHelper.setTextViewSize(dateHeader, 200)
        dateHeader.setPadding(5, 5, 5, 5)
        row.addView(dateHeader)

        row.addView(PdfViewHelper.getVerticalSeparator(context))

        slots.entries.forEachIndexed { index, entry ->
            val (id, limitsId) = getIdsForIndex(entry.key - 1)

            when (entry.value) {
                Measurement.Type.TEMPERATURE ->
                    addItemView(
                        layout = row,
                        widthPixels = 125,
                        weight = 12.5f,
                        id = id,
                        limitsId = limitsId
                    )

                Measurement.Type.DIFFERENTIAL_PRESSURE ->
                    addItemView(
                        layout = row,
                        widthPixels = 160,
                        weight = 16f,
                        id = id,
                        limitsId = limitsId
                    )

                Measurement.Type.INTERNAL_AIR_QUALITY ->
                    addItemView(
                        layout = row,
                        widthPixels = 200,
                        weight = 20f,
                        id = id,
                        limitsId = limitsId
                    )

                Measurement.Type.HUMIDITY ->
                    addItemView(
                        layout = row,
                        widthPixels = 125,
                        weight = 12.5f,
                        id = id,
                        limitsId = limitsId
                    )

                Measurement.Type.PRESSURE ->
                    addItemView(
                        layout = row,
                        widthPixels = 125,
                        weight = 12.5f,
                        id = id,
                        limitsId = limitsId
                    )

                Measurement.Type.ALARM ->
                    addItemView(
                        layout = row,
                        widthPixels = 125,
                        weight = 12.5f,
                        id = id,
                        limitsId = limitsId,
                        withLimits = false
                    )

                Measurement.Type.LEAKAGE ->
                    addItemView(
                        layout = row,
                        widthPixels = 125,
                        weight = 12.5f,
                        id = id,
                        limitsId = limitsId,
                        withLimits = false
                    )
            }
            // Uses the same separator rule as the header row, so that both rows hold the same
            // number of views.
            if (withEvents || index != slots.size - 1) {
                row.addView(PdfViewHelper.getVerticalSeparator(context))
            }
        }

        if (withEvents) {
            // The events cell is tagged R.id.events and is stretched like the event title above
            // it.
            val eventBox: TextView = PdfViewHelper.getTableContentTextView(context, idResId = R.id.events)
            eventBox.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            eventBox.setPadding(5, 5, 5, 5)
            row.addView(eventBox)
        }

        return row
    }

    /**
     * Maps a 0-based slot index to its value and limits view ids. Only indexes 0, 1 and 2 are
     * known; any other index throws IllegalStateException.
     */
    private fun getIdsForIndex(slotIndex: Int): Pair<Int, Int> =
        when (slotIndex) {
            0 -> Pair(R.id.slot1, R.id.slot1_limits)
            1 -> Pair(R.id.slot2, R.id.slot2_limits)
            2 -> Pair(R.id.slot3, R.id.slot3_limits)
            else -> throw IllegalStateException()
        }

    /**
     * When withEvents is set this returns -1 at once. Otherwise it sums the minimum width of the
     * table from the same pixel widths that createHeader and createItem use. It then works out
     * from the A4 landscape width how many such columns fit.
     */
    override fun getColumnCount(): Int {
        if (withEvents) {
            return -1
        }

        // The 200 is the date column. Each slot adds its own width plus 4, and 100 more when it has
        // a limits column, for example
        // TEMPERATURE and HUMIDITY give 200 + 229 + 229 = 658.
        val minColumnWidth = 200 + slots.entries.fold(0) { columnsWidthSum, entry ->
            val minColumnWidth = when (entry.value) {
                // These widths must equal the widthPixels passed for each type in createHeader and
                // createItem.
                Measurement.Type.TEMPERATURE -> 125
                Measurement.Type.DIFFERENTIAL_PRESSURE -> 160
                Measurement.Type.INTERNAL_AIR_QUALITY -> 200
                Measurement.Type.HUMIDITY -> 125
                Measurement.Type.PRESSURE -> 125
                Measurement.Type.ALARM -> 125
                Measurement.Type.LEAKAGE -> 125
            }

            val limitsWidth = when (entry.value) {
                // ALARM and LEAKAGE are laid out with withLimits = false, so they add no limits
                // width here.
                Measurement.Type.ALARM, Measurement.Type.LEAKAGE -> 0
                else -> 100
            }

            columnsWidthSum + minColumnWidth + limitsWidth + 4
        }

        // Integer division truncates. The first column's width is taken off the page width before
        // dividing, and the + 1 adds that column back. Each further column costs minColumnWidth +
        // 50. For example, with a width of 658 and a page width W, the result is (W - 758) / 708 +
        // 1.
        return (PDFDocument.PageSize.A4Landscape.width - 100 - minColumnWidth) / (minColumnWidth + 50) + 1
    }
}
