/*
 * Fills one row of a PDF measurements table: a date cell, up to three slot cells that each have a
 * value view and a limits view, and an optional events cell. `bind` writes every cell from a
 * `RowsProvider.Row`, picking a `RowFormatter` according to the measurement's type. `showEmpty`
 * instead blanks and hides every cell. The `textViews` lookup is built once when the holder is
 * created, and `bind` reads from it by slot number.
 */
package pl.miberen.miberen.export.pdf.pages.measurements

import android.view.View
import android.widget.TextView
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.export.csv.RowFormatter
import pl.miberen.miberen.export.utils.RowsProvider
import pl.miberen.report.sdk.pdf.table.utils.base.PdfTableItemHolder

internal class MeasurementsItemViewHolder(private val view: View) : PdfTableItemHolder(view) {

    /**
     * Maps slot numbers 1 to 3 to their value and limits views. `bind` reads it with `getValue`,
     * so a slot key outside 1..3 throws `NoSuchElementException`.
     */
    private val textViews: Map<Int, Pair<TextView, TextView>> = mapOf(
        1 to Pair(view.findViewById<TextView>(R.id.slot1), view.findViewById<TextView>(R.id.slot1_limits)),
        2 to Pair(view.findViewById<TextView>(R.id.slot2), view.findViewById<TextView>(R.id.slot2_limits)),
        3 to Pair(view.findViewById<TextView>(R.id.slot3), view.findViewById<TextView>(R.id.slot3_limits)),
    )

    fun bind(slots: Map<Int, Measurement.Type>, row: RowsProvider.Row) {
        view.findViewById<TextView>(R.id.date).text = RowFormatter.Date().format(view.context, row)

        // Only slots present in `slots` are written, so views of any other slot keep whatever text
        // they already had.
        for ((slot, type) in slots) {
            val (measurementView, limitsView) = textViews.getValue(slot)
            val measurement = row.measurements[slot]

            // When a configured slot has no reading in this row, dashes are shown instead of
            // leaving the cell blank.
            if (measurement == null) {
                measurementView.text = "-"
                // Binary types get no limits text, so their limits view is left unchanged.
                if (!type.isBinary()) {
                    limitsView.text = "[-;-]"
                }
            } else {
                // The formatter follows the measurement's own type, while the limits check below
                // uses the slot's configured type. Because this `when` is an expression with no
                // `else`, adding a new type without a branch fails compilation.
                val formatter = when (measurement.type) {
                    Measurement.Type.TEMPERATURE -> RowFormatter.Temperature(slot)
                    Measurement.Type.HUMIDITY -> RowFormatter.Humidity(slot)
                    Measurement.Type.PRESSURE -> RowFormatter.Pressure(slot)
                    Measurement.Type.DIFFERENTIAL_PRESSURE -> RowFormatter.DifferentialPressure(slot)
                    Measurement.Type.INTERNAL_AIR_QUALITY -> RowFormatter.InternalAirQuality(slot)
                    Measurement.Type.ALARM -> RowFormatter.Alarm(slot)
                    Measurement.Type.LEAKAGE -> RowFormatter.Leakage(slot)
                }

                measurementView.text = formatter.format(view.context, row)
                if (!type.isBinary()) {
                    limitsView.text = RowFormatter.Limits().formatSlot(row, slot)
                }
            }
        }

        // The safe call skips layouts that have no events column.
        view.findViewById<TextView>(R.id.events)
            ?.apply { text = RowFormatter.Event().format(view.context, row) }
    }

    /**
     * Each cell gets a single space and is made `INVISIBLE` rather than `GONE`, so it still takes
     * up its space in the row. Every lookup is null-safe, so views missing from the layout are
     * skipped.
     */
    override fun showEmpty() {
        view.findViewById<TextView>(R.id.date)?.text = " "
        view.findViewById<TextView>(R.id.date)?.visibility = View.INVISIBLE

        view.findViewById<TextView>(R.id.slot1)?.text = " "
        view.findViewById<TextView>(R.id.slot1_limits)?.text = " "
        view.findViewById<TextView>(R.id.slot1)?.visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.slot1_limits)?.visibility = View.INVISIBLE

        view.findViewById<TextView>(R.id.slot2)?.text = " "
        view.findViewById<TextView>(R.id.slot2_limits)?.text = " "
        view.findViewById<TextView>(R.id.slot2)?.visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.slot2_limits)?.visibility = View.INVISIBLE

        view.findViewById<TextView>(R.id.slot3)?.text = " "
        view.findViewById<TextView>(R.id.slot3_limits)?.text = " "
        view.findViewById<TextView>(R.id.slot3)?.visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.slot3_limits)?.visibility = View.INVISIBLE

        view.findViewById<TextView>(R.id.events)?.text = " "
        view.findViewById<TextView>(R.id.events)?.visibility = View.INVISIBLE
    }
}
