/*
 * Custom FrameLayout that lists sensors found by a search in a RecyclerView and lets the user add
 * one by settling its calibration date. The injected presenter pushes sensors in through
 * updateSensor. A tap goes either to an encryption-key dialog or to calibration-date resolution,
 * which ends in presenter.setSensorCalibrationDate. The presenter then reports success through
 * onSensorCalibrationAdded, which drops the row. Dependencies are injected in onFinishInflate and
 * the presenter is attached and detached with the window, and all of this is skipped in
 * layout-editor preview mode.
 */
package pl.miberen.miberen.ui.main.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.ui.main.dialogs.encryption.EncryptionKeyDialog
import pl.miberen.miberen.ui.main.search.dialogs.RecalibrationDialogs
import pl.miberen.miberen.ui.main.search.dialogs.calculateCalibrationReminderDate
import pl.miberen.miberen.ui.main.search.utils.OnSensorSearchItemClicked
import pl.miberen.miberen.ui.main.search.utils.SearchAdapter
import pl.miberen.miberen.utils.extensions.getActivity
import pl.miberen.miberen.utils.extensions.addDefaultItemDecoration
import timber.log.Timber

class SearchScreen @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), SearchContract.View,
    OnSensorSearchItemClicked {
        
    /**
     * Created lazily on first use, with this view as its click listener, so taps on rows come back
     * to onSensorClicked.
     */
    private val adapter by lazy { SearchAdapter(this) }
    
    @Inject
    lateinit var presenter: SearchContract.Presenter
    
    @Inject
    lateinit var recalibrationDialogs: RecalibrationDialogs
    
    override fun updateSensor(sensor: Sensor, measurements: List<Measurement>) {
        adapter.add(sensor, measurements)
        // Any received sensor makes the list non-empty, so the empty-state layout is hidden;
        // nothing in this class shows it again when rows are removed.
        findViewById<LinearLayout>(R.id.empty).visibility = View.GONE
    }
    
    override fun onSensorClicked(sensor: Sensor, measurements: List<Measurement>, position: Int) {
        // Sensors needing a key never reach the calibration step from a tap; the dialog gets only
        // the serial and the flag true.
        if (sensor.requiresEncryptionKey()) {
            EncryptionKeyDialog(getActivity(), sensor.serial, true).show()
        } else {
            defineCalibrationDate(sensor, measurements, position)
        }
    }
    
    private fun defineCalibrationDate(sensor: Sensor, measurements: List<Measurement>, position: Int) {
        val sensorRefFromFlash = sensor.calibrationDate
        // With no stored calibration date the user is asked; if they answer no, the callback gets
        // two nulls and passes them to the presenter unchanged.
        if (sensorRefFromFlash == null) {
            recalibrationDialogs.show(sensor) { chosenCalibrationDate, calibrationReminderDate ->
                presenter.setSensorCalibrationDate(
                    sensor = sensor,
                    measurements = measurements,
                    position = position,
                    chosenCalibrationDate = chosenCalibrationDate,
                    calibrationReminderDate = calibrationReminderDate
                )
            }
        } else {
            // A stored date skips the dialogs and always gets a two-year reminder: 24 months after
            // that date, minus two weeks.
            presenter.setSensorCalibrationDate(
                sensor = sensor,
                measurements = measurements,
                position = position,
                chosenCalibrationDate = sensorRefFromFlash,
                calibrationReminderDate = sensorRefFromFlash.calculateCalibrationReminderDate(yearOffset = 2)
            )
        }
    }
    
    override fun onSensorCalibrationAdded(position: Int) {
        displayAddedToast()
        // Relies on position still pointing at the tapped row, since adapter changes between the
        // tap and this callback shift the indexes.
        adapter.removeAtPosition(position)
    }
    
    private fun displayAddedToast() = Toast.makeText(context, R.string.search_toast_added_sensor, Toast.LENGTH_SHORT).show()
    
    override fun onMissingLocationPermissionException() {
        getActivity().onMissingLocationPermissionException()
    }
    
    override fun onLocationDisabledException() {
        getActivity().onLocationDisabledException()
    }
    
    override fun showProgressDialog() {
        // Kotlin needs the supertype named here to call the default body declared in
        // SearchContract.View.
        super<SearchContract.View>.showProgressDialog()
    }
    
    override fun hideProgressDialog() {
        super<SearchContract.View>.hideProgressDialog()
    }
    
    private fun injectFields() {
        getActivity().activityComponent.inject(this)
    }
    
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) {
            return
        }
        // Fills presenter and recalibrationDialogs from the activity's component; reading either
        // lateinit field before this runs throws.
        injectFields()
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            return
        }
        Timber.i("SearchScreen attached")
        // Runs on each attach, so the list gets its decoration and adapter again every time the
        // view returns to a window.
        presenter.attach(this)
        findViewById<RecyclerView>(R.id.list).addDefaultItemDecoration(context)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isInEditMode) {
            return
        }
        // Paired with attach in onAttachedToWindow; the preview-mode guard keeps both out of the
        // layout editor, where nothing was injected.
        presenter.detach()
        Timber.i("SearchScreen detached")
    }
}
