/*
 * Shows a sensor's alarm thresholds in a list and lets the user edit them through dialogs, keeping
 * the edits in a local map keyed by slot. The presenter is injected when inflation finishes and
 * attached when the view enters the window. onConnected stores the sensor and asks the presenter
 * for that sensor id, and the presenter answers with onThresholdsFetched. On detach the edited map
 * goes back to the presenter for saving, so onConnected must have run before detach, because
 * sensor is lateinit.
 */
package pl.miberen.miberen.ui.main.details.pages.limits

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.ui.main.details.pages.limits.dialogs.NotificationDelayDialog
import pl.miberen.miberen.ui.main.details.pages.limits.dialogs.ThresholdDialog
import pl.miberen.miberen.ui.main.details.pages.limits.dialogs.utils.OnThresholdSetListener
import pl.miberen.miberen.ui.main.details.pages.limits.dialogs.utils.ThresholdItem
import pl.miberen.miberen.ui.main.details.pages.limits.utils.ThresholdAdapter
import pl.miberen.miberen.ui.main.details.pages.limits.utils.ThresholdAdapterListener
import pl.miberen.miberen.ui.main.details.utils.DetailsPagerSubView
import pl.miberen.miberen.utils.extensions.getActivity

class Thresholds @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, style: Int = 0
) : LinearLayout(context, attributeSet, style), OnThresholdSetListener, DetailsPagerSubView,
    ThresholdsContract.View, ThresholdAdapterListener {

    @Inject
    lateinit var presenter: ThresholdsContract.Presenter

    private lateinit var sensor: Sensor
    /**
     * Built on first use from the activity that context.getActivity() returns, with this view as
     * the listener that receives the chosen value.
     */
    private val thresholdDialog: ThresholdDialog by lazy { ThresholdDialog(context.getActivity(), this) }
    private lateinit var adapter: ThresholdAdapter
    /**
     * Holds the editable copies received in onThresholdsFetched; the dialogs change its entries in
     * place, and it is passed to saveThresholds on detach.
     */
    private val thresholdsMap = mutableMapOf<Int, Threshold>()

    override val iconId: Int = R.drawable.vd_alarm

    override fun onDetachedFromWindow() {
        // Layout previews have no injected presenter or sensor, so edit mode skips all presenter
        // work.
        if (isInEditMode) return super.onDetachedFromWindow()
        // Saving here persists edits whenever the page leaves the window; an unset sensor makes
        // this line throw.
        presenter.saveThresholds(sensor.id, thresholdsMap)
        presenter.detach()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return
        presenter.attach(this)
    }

    override fun onConnected(sensor: Sensor) {
        this.sensor = sensor
        presenter.initialize(sensor.id)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) return
        getActivity().activityComponent.inject(this)
    }

    override fun onThresholdClick(slot: Int, item: ThresholdItem) {
        // Slots that were never fetched are ignored.
        val threshold = thresholdsMap[slot] ?: return

        val currentValue = if (item.isUpper()) {
            threshold.high
        } else {
            threshold.low
        }

        // An upper limit may range up to the sensor maximum, a lower one down to the sensor minimum
        val maxValue = when {
            // A lower limit can go no higher than the current upper value, and an upper limit no
            // lower than the current lower value, so low never passes high; e.g. a temperature
            // lower limit with high 30.0 gets the range -273.15..30.0.
            !item.isUpper() -> threshold.high
            item == ThresholdItem.TEMPERATURE_MAJOR -> 1000.0
            item == ThresholdItem.HUMIDITY_MAJOR -> 100.0
            item == ThresholdItem.PRESSURE_MAJOR -> 1200.0
            item == ThresholdItem.DIFFERENTIAL_PRESSURE_MAJOR -> 32511.0
            item == ThresholdItem.INTERNAL_AIR_QUALITY_MAJOR -> 500.0
            else -> throw IllegalStateException()
        }

        // An item matched by neither list throws IllegalStateException, so each ThresholdItem
        // needs an entry in both when blocks.
        val minValue = when {
            item.isUpper() -> threshold.low
            item == ThresholdItem.TEMPERATURE_MINOR -> -273.15
            item == ThresholdItem.HUMIDITY_MINOR -> 0.0
            item == ThresholdItem.PRESSURE_MINOR -> 300.0
            item == ThresholdItem.DIFFERENTIAL_PRESSURE_MINOR -> -32512.0
            item == ThresholdItem.INTERNAL_AIR_QUALITY_MINOR -> 0.0
            else -> throw IllegalStateException()
        }

        // The slot passes through the dialog and comes back in onThresholdSet to pick the map
        // entry to change.
        thresholdDialog.show(item, minValue, maxValue, currentValue, slot)
    }

    override fun onThresholdSet(item: ThresholdItem, slot: Int, value: Double) {
        // Mutates the Threshold object that the adapter also holds, then redraws the whole list.
        thresholdsMap[slot]?.let {
            if (item.isUpper()) {
                it.high = value
            } else {
                it.low = value
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The local map gets the same Threshold objects that the adapter receives, so in-place edits
     * show in the list and are also what gets saved.
     */
    override fun onThresholdsFetched(thresholdsMap: Map<Int, Threshold>) {
        this.thresholdsMap.clear()
        this.thresholdsMap.putAll(thresholdsMap)

        // A new adapter is made on every fetch; onThresholdSet and updateDelays use this lateinit
        // field and throw if they run before the first fetch.
        adapter = ThresholdAdapter(thresholdsMap, this)
        findViewById<RecyclerView>(R.id.list).apply {
            adapter = this@Thresholds.adapter
        }
    }

    override fun showNotificationDelayDialog(delay: Int) {
        NotificationDelayDialog(context, delay) { newDelay ->
            updateDelays(newDelay)
        }.show()
    }

    override fun updateDelays(delay: Int) {
        thresholdsMap.let { map ->
            map.forEach { (_, threshold) -> threshold.alarmDelayMinutes = delay }
            adapter.notifyDataSetChanged()
        }
    }
}
