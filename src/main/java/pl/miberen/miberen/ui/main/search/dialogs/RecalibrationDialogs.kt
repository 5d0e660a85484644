/*
 * Runs a chain of dialogs that asks whether a sensor was calibrated, lets the user pick that date
 * and a recalibration interval, and hands both dates to a callback. show resets the state and
 * opens the yes/no question. No calls the callback with two nulls, while yes opens a date picker
 * whose choice fills chosenCalibrationDate and opens the interval dialog. State lives in fields,
 * so one instance serves one flow at a time, and a new show call overwrites the sensor and the
 * callback.
 */
package pl.miberen.miberen.ui.main.search.dialogs

import android.view.LayoutInflater
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.soywiz.klock.DateTime
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.utils.extensions.toCalendar
import pl.miberen.miberen.utils.extensions.toDateTime

class RecalibrationDialogs @Inject constructor() {
    
    @Inject
    lateinit var activity: MainActivity
    
    private lateinit var sensor: Sensor
    private var calibrationReminderDate: DateTime? = null
    private var chosenCalibrationDate: DateTime? = null
    private lateinit var callback: ((DateTime?, DateTime?) -> Unit)
    
    private fun showCalibrationQuestionDialog() {
        AlertDialog.Builder(activity, R.style.Theme_Miberen_Dialog)
            .setTitle(R.string.calibration_inquiry)
            .setPositiveButton(R.string.yes) { _, _ -> showDatePickerDialog() }
            .setNegativeButton(R.string.no) { _, _ ->
                callback(chosenCalibrationDate, calibrationReminderDate)
            }.show()
    }
    
    private fun showDatePickerDialog() {
        val now = DateTime.now()
        DatePickerDialog.newInstance({ _, year, monthOfYear, dayOfMonth ->
            val calendar = Calendar.getInstance()
            // Calendar.set keeps the time of day from getInstance, so only the date part comes
            // from the picker.
            calendar.set(year, monthOfYear, dayOfMonth)
            chosenCalibrationDate = calendar.toDateTime()
            showReminderDateDialog()
        },
            now.toCalendar()).apply {
            setTitle(String.format(this@RecalibrationDialogs.activity.getString(R.string.calibration_date_picker_title), sensor.serial))
        }.show(activity.supportFragmentManager, "datePicker")
    }
    
    private fun showReminderDateDialog() {
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_recalibration, null)
        val recalibrationSelector = dialogView.findViewById<RadioGroup>(R.id.recalibration_selector)
        recalibrationSelector.setOnCheckedChangeListener { _, _ ->
            updateCalibrationReminderDate(recalibrationSelector)
        }
        // Computed once up front so calibrationReminderDate matches the initial radio state, null
        // while nothing is checked.
        updateCalibrationReminderDate(recalibrationSelector)
        val dialog = AlertDialog.Builder(activity, R.style.Theme_Miberen_Dialog)
            .setTitle(R.string.recalibration_inquiry)
            .setView(dialogView)
            .setMessage(activity.getString(R.string.recalibration_info))
            .setPositiveButton(R.string.ok) { _, _ -> }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog!!.dismiss() }
            .create()
        // Cancel only dismisses, so the callback never runs and nothing is saved for that flow;
        // show must come before getButton, which returns null until the dialog is shown.
        dialog.show()
        
        // The builder's positive handler would always dismiss, so it is replaced: this listener
        // keeps the dialog open with a toast until a radio button is checked (id -1 means none).
        with(dialog.getButton(AlertDialog.BUTTON_POSITIVE)) {
            setOnClickListener {
                if (recalibrationSelector.checkedRadioButtonId == -1) {
                    Toast.makeText(activity, R.string.toast_select_value, Toast.LENGTH_SHORT).show()
                } else {
                    dialog.dismiss()
                    callback(chosenCalibrationDate, calibrationReminderDate)
                }
            }
        }
    }
    
    private fun updateCalibrationReminderDate(recalibrationSelector: RadioGroup) {
        calibrationReminderDate = when (recalibrationSelector.checkedRadioButtonId) {
            // Not null here because this dialog opens only after the date picker set the date; for
            // example, one year gives 12 months ahead minus two weeks.
            R.id.one_year -> chosenCalibrationDate!!.calculateCalibrationReminderDate(1)
            R.id.two_years -> chosenCalibrationDate!!.calculateCalibrationReminderDate(2)
            R.id.three_years -> chosenCalibrationDate!!.calculateCalibrationReminderDate(3)
            else -> null
        }
    }
    
    fun show(sensor: Sensor, callback: (DateTime?, DateTime?) -> Unit) {
        this.callback = callback
        this.sensor = sensor
        chosenCalibrationDate = null
        calibrationReminderDate = null
        showCalibrationQuestionDialog()
    }
    
}
