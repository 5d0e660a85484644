/*
 * Adapter that turns (slot, type) pairs into clickable chart rows. It forwards each click to the
 * listener together with the sensor id fixed at construction.
 */
package pl.miberen.miberen.ui.main.details.pages.chart.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAdapter
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.ui.main.details.pages.chart.OnChartItemClickedListener

class ChartsAdapter(
    val sensorId: Long,
    private val listener: OnChartItemClickedListener
) : BaseAdapter<ChartViewHolder, Pair<Int, Measurement.Type>>() {
    override fun onBindViewHolder(holder: ChartViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)

        // The listener is set again on every bind, which replaces the one left on a recycled view.
        // It captures this position's item, so the callback reports the row's own slot and type.
        holder.item.setOnClickListener {
            listener.onChartItemClicked(
                slot = item.first,
                measurementType = item.second,
                sensorId = sensorId
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChartViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chart, parent, false)
        return ChartViewHolder(view)
    }
}
