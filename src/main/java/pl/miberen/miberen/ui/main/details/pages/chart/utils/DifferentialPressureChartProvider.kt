/*
 * Formats differential pressure as whole pascals by truncating the float, so 12.9 becomes "12 Pa".
 */
package pl.miberen.miberen.ui.main.details.pages.chart.utils

import android.content.Context
import pl.miberen.miberen.domain.model.Measurement

class DifferentialPressureChartProvider : ChartProvider(Measurement.Type.DIFFERENTIAL_PRESSURE) {
    override fun format(context: Context, value: Float): String? = "%d Pa".format(value.toInt())

    override fun title(): String = "Differential pressure"
}
