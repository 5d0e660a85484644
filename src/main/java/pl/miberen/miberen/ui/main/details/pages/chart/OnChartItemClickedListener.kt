/*
 * Callback through which the chart list reports a tapped row's slot, measurement type and sensor
 * id.
 */
package pl.miberen.miberen.ui.main.details.pages.chart

import pl.miberen.miberen.domain.model.Measurement

interface OnChartItemClickedListener {
    fun onChartItemClicked(slot: Int, measurementType: Measurement.Type, sensorId: Long)
}
