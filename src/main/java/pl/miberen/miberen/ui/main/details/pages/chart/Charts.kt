/*
 * A page of the sensor details pager that lists the sensor's measurement types as chart entries
 * and opens a chart dialog for the one tapped. onFinishInflate injects the use case, and it skips
 * this in edit mode. onConnected then builds a ChartsAdapter bound to the sensor id and to this
 * view as the click listener, attaches it to the list, and asks the use case for the types.
 * initialize fills the adapter with the result. A tapped row calls back into onChartItemClicked.
 */
package pl.miberen.miberen.ui.main.details.pages.chart

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementTypesUseCase
import pl.miberen.miberen.ui.main.details.pages.chart.dialogs.ChartDialog
import pl.miberen.miberen.ui.main.details.pages.chart.utils.ChartsAdapter
import pl.miberen.miberen.ui.main.details.utils.DetailsPagerSubView
import pl.miberen.miberen.utils.extensions.addDefaultItemDecoration
import pl.miberen.miberen.utils.extensions.getActivity
import timber.log.Timber

class Charts @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    style: Int = 0
) : LinearLayout(context, attributeSet, style), DetailsPagerSubView, OnChartItemClickedListener {
    override val iconId: Int = R.drawable.vd_chart

    @Inject
    lateinit var getMeasurementTypesUseCase: GetMeasurementTypesUseCase

    lateinit var adapter: ChartsAdapter

    private fun initialize(measurementTypes: Map<Int, Measurement.Type>) {
        // Entries are ordered by slot, so {3: HUMIDITY, 1: TEMPERATURE} becomes [(1, TEMPERATURE),
        // (3, HUMIDITY)].
        adapter.replaceAll(measurementTypes.entries.sortedBy { it.key }.toList().map { Pair(it.key, it.value) })
    }

    /**
     * On item click show Dialog with chart
     */
    override fun onChartItemClicked(slot: Int, measurementType: Measurement.Type, sensorId: Long) {
        val activity = context.getActivity()
        ChartDialog(
            activity = activity,
            sensorId = sensorId,
            slot = slot,
            type = measurementType
        ).show()
    }

    override fun onConnected(sensor: Sensor) {
        // The adapter has to exist before the use case is called below, because initialize writes
        // into it. Each connection replaces the previous adapter.
        adapter = ChartsAdapter(sensor.id, this)
        findViewById<RecyclerView>(R.id.list).apply {
            adapter = this@Charts.adapter
            addDefaultItemDecoration(this@Charts.context)
        }

        // On error the failure is only logged and the list stays empty.
        getMeasurementTypesUseCase(sensor.id, onComplete = ::initialize, onError = { error -> Timber.e(error) })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Injection needs the hosting activity's component, so it is skipped when the view is
        // rendered in the layout editor.
        if (isInEditMode) {
            return
        }

        getActivity().activityComponent.inject(this)
    }
}
