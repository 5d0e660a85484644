/*
 * Asks the user to confirm deleting one sensor and reports the answer to a SensorDeleteListener.
 * OK calls onDeleteSensorRequested with the sensor given to the constructor, while the Cancel
 * button and cancelling the dialog both call onSensorDeletionIgnored.
 */
package pl.miberen.miberen.ui.main.readings.dialogs

import android.app.Activity
import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.utils.extensions.setNegativeButton
import pl.miberen.miberen.utils.extensions.setPositiveButton

class DeleteConfirmDialog(
  val activity: Activity,
  private val listener: SensorDeleteListener,
  private val sensor: Sensor,
) : AlertDialog(activity, R.style.Theme_Miberen_Dialog) {

  @Inject
  lateinit var preferences: SharedPreferences

  init {
    handleInjections()
    setIcon(R.drawable.vd_warning)
    setTitle(R.string.readings_delete_sensor_confirm_title)
    setMessage(context.getString(R.string.readings_delete_sensor_confirm_description))
    setPositiveButton(R.string.ok) {
      listener.onDeleteSensorRequested(sensor)
    }
    setNegativeButton(R.string.cancel) {
      listener.onSensorDeletionIgnored()
    }
    // Back press or a tap outside the dialog is reported the same way as the Cancel button.
    setOnCancelListener {
      listener.onSensorDeletionIgnored()
    }
  }

  /**
   * Casts the activity to MainActivity to reach its component, so building this dialog from any
   * other Activity throws ClassCastException.
   */
  private fun handleInjections() {
    (activity as MainActivity).activityComponent.inject(this)
  }

  interface SensorDeleteListener {
    fun onDeleteSensorRequested(sensor: Sensor)
    fun onSensorDeletionIgnored()
  }
}
