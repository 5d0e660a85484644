/*
 * Shows the list of sensors and their readings as a custom view, and acts as the View side of the
 * readings presenter contract. onFinishInflate injects the presenter through the activity
 * component, onAttachedToWindow attaches it and wires the list and empty view, and
 * onDetachedFromWindow detaches it. The presenter pushes changes through updateSensor and
 * deleteSensor, which change the adapter and toggle the empty view. User clicks go back to the
 * presenter, while long clicks open an edit/delete action mode in the toolbar, behind a password
 * dialog when the presenter reports one is enabled.
 */
package pl.miberen.miberen.ui.main.readings

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.ui.main.dialogs.encryption.EncryptionKeyDialog
import pl.miberen.miberen.ui.main.readings.dialogs.DeleteConfirmDialog
import pl.miberen.miberen.ui.main.readings.dialogs.EditSensorNameDialog
import pl.miberen.miberen.ui.main.readings.dialogs.PasswordProtectDialog
import pl.miberen.miberen.ui.main.readings.utils.ReadingsAdapter
import pl.miberen.miberen.ui.main.readings.utils.ReadingsSensorListener
import pl.miberen.miberen.ui.main.view.navigation.MiberenToolbar
import pl.miberen.miberen.utils.extensions.getActivity
import pl.miberen.miberen.utils.extensions.addDefaultItemDecoration
import timber.log.Timber

class ReadingsScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr),
    ReadingsContract.View,
    ReadingsSensorListener,
    DeleteConfirmDialog.SensorDeleteListener {

    /**
     * Filled by injectFields in onFinishInflate, so it is set only if inflation finishes before
     * the view is attached and the presenter is used.
     */
    @Inject
    lateinit var presenter: ReadingsContract.Presenter
    /**
     * Created lazily on first use, with this screen as the listener for row clicks and long
     * clicks.
     */
    private val adapter: ReadingsAdapter by lazy { ReadingsAdapter(this) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // In the layout editor preview there is no activity component or presenter, so every
        // lifecycle hook returns early.
        if (isInEditMode) return
        Timber.i("ReadingsScreen attached")
        presenter.attach(this)
        initialize()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) return
        injectFields()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isInEditMode) return
        Timber.i("ReadingsScreen detached")
        presenter.detach()
    }

    /**
     * Once the row is removed, the empty view is re-evaluated, so deleting the last sensor reveals
     * it.
     */
    override fun deleteSensor(sensor: Sensor) {
        adapter.remove(sensor)
        refreshEmptyViewVisibility()
    }

    override fun displayErrorWhileDeletingSensorToast() {
        Toast.makeText(context, R.string.readings_error_deleting_sensor, Toast.LENGTH_LONG).show()
    }

    override fun displayErrorWhileFetchingSensors() {
        Toast.makeText(context, R.string.readings_error_fetching_sensors, Toast.LENGTH_LONG).show()
    }

    override fun displayErrorWhileProcessingSensorToast(sensor: Sensor) {
        Toast.makeText(context, String.format(context.getString(R.string.readings_error_processing_sensor), sensor.name, sensor.serial), Toast.LENGTH_LONG).show()
    }

    override fun displayErrorWhileUpdatingSensorToast() {
        Toast.makeText(context, R.string.readings_error_updating_sensor, Toast.LENGTH_LONG).show()
    }

    override fun exitActionMode() {
        getActivity().findViewById<MiberenToolbar>(R.id.toolbar).exitActionMode()
    }

    override fun hideProgressDialog() {
        getActivity().hideProgressDialog()
    }

    override fun onDeleteSensorRequested(sensor: Sensor) {
        presenter.deleteSensor(sensor)
    }

    override fun onLocationDisabledException() {
        getActivity().onLocationDisabledException()
    }

    override fun onMissingLocationPermissionException() {
        getActivity().onMissingLocationPermissionException()
    }

    /**
     * Checks run in order: a sensor with a missing or invalid key opens the key dialog even if it
     * has measurements, and a sensor with no measurement types only shows a waiting toast.
     */
    override fun onSensorClicked(sensor: Sensor, measurementTypes: List<Measurement.Type>) {
        when {
            sensor.encryptionStatus == Sensor.EncryptionStatus.MISSING_KEY || sensor.encryptionStatus == Sensor.EncryptionStatus.INVALID_KEY -> {
                EncryptionKeyDialog(getActivity(), sensor.serial, false).show()
            }
            measurementTypes.isEmpty() -> Toast.makeText(getActivity(), R.string.readings_waiting_for_measurement, Toast.LENGTH_LONG).show()
            else -> presenter.showDetails(sensor.id, sensor.isBinary())
        }
    }

    override fun onSensorDeletionIgnored() {
        exitActionMode()
    }

    /**
     * Returns true in both branches, so the long click is consumed; with a password enabled, the
     * action mode appears only from the dialog's callback.
     */
    override fun onSensorLongClicked(sensor: Sensor): Boolean {
        if (presenter.isPasswordEnabled()) {
            val dialog = PasswordProtectDialog(getActivity()) { displayEditActionMode(sensor) }
            dialog.show()
        } else {
            displayEditActionMode(sensor)
        }
        return true
    }

    override fun refreshSensors() {
        adapter.notifyDataSetChanged()
    }

    override fun showProgressDialog() {
        getActivity().showProgressDialog()
    }

    /**
     * A null list falls back to the sensor-only update, which leaves the empty view unchanged.
     */
    override fun updateSensor(sensor: Sensor, measurements: List<Pair<Measurement, Threshold>>?) {
        if (measurements == null) {
            updateSensor(sensor)
        } else {
            adapter.update(sensor, measurements)
            refreshEmptyViewVisibility()
        }
    }

    override fun updateSensor(sensor: Sensor) {
        adapter.update(sensor)
    }

    @SuppressLint("InflateParams")
    private fun displayEditActionMode(sensor: Sensor) {
        // Inflated without a parent because the toolbar takes it as its action mode view; the lint
        // warning about this is suppressed above.
        val customView = LayoutInflater.from(context).inflate(R.layout.edit_delete_action_mode, null)
        customView.run {
            findViewById<AppCompatImageView>(R.id.edit_icon).setOnClickListener {
                // Renaming is handed to the presenter through a method reference that the dialog
                // calls.
                EditSensorNameDialog(this@ReadingsScreen.getActivity(), sensor, presenter::changeSensorName).show()
            }
            findViewById<AppCompatImageView>(R.id.delete_icon).setOnClickListener {
                // Passes this screen as the delete listener, so confirming returns through
                // onDeleteSensorRequested and cancelling through onSensorDeletionIgnored, which
                // closes the action mode.
                DeleteConfirmDialog(this@ReadingsScreen.getActivity(), this@ReadingsScreen, sensor).show()
            }
        }

        getActivity().findViewById<MiberenToolbar>(R.id.toolbar).run {
            showActionMode(R.string.readings_edit_sensor, customView)
        }
    }

    private fun initialize() {
        findViewById<RecyclerView>(R.id.list).run {
            adapter = this@ReadingsScreen.adapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            addDefaultItemDecoration(this@ReadingsScreen.context)
        }
        // Tapping the empty state asks the presenter to open the search screen.
        findViewById<LinearLayout>(R.id.empty).setOnClickListener {
            presenter.showSearchScreen()
        }
    }

    private fun injectFields() {
        getActivity().activityComponent.inject(this)
    }

    private fun refreshEmptyViewVisibility() {
        // Driven only by adapter.items: zero items shows the empty view, and one or more hides it.
        findViewById<LinearLayout>(R.id.empty).visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
    }
}
