/*
 * Shows and saves the automatic export settings kept in the default SharedPreferences: the
 * schedule frequency, export format and detail level, export time and recipient emails. On
 * construction the dialog injects its dependencies, wires its buttons, then loads the stored
 * values into the switch, radio groups and email field. Clicking a frequency button opens a time
 * picker that updates the hour and minute held in the dialog. OK checks the emails when automatic
 * export is on, writes every value back, logs the setup, notifies the scheduler and closes. The
 * integer codes and preference keys read in initializeFields must match those written in
 * onPositiveButtonClicked.
 */
package pl.miberen.miberen.ui.main.settings.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.children
import androidx.preference.PreferenceManager

import com.google.android.material.textfield.TextInputLayout
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import javax.inject.Inject

import org.intellij.lang.annotations.Language

import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAlertDialog
import pl.miberen.miberen.domain.remote.stats.StatisticsManager
import pl.miberen.miberen.domain.remote.stats.StatisticsManager.AutomaticReportFrequency
import pl.miberen.miberen.domain.remote.stats.StatisticsManager.ExportType
import pl.miberen.miberen.service.background.export.AutomaticExportScheduler
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.utils.extensions.afterTextChanged
import pl.miberen.miberen.utils.extensions.getActivity
import pl.miberen.miberen.utils.extensions.setNegativeButton
import pl.miberen.miberen.utils.extensions.setPositiveButton

class ExportSettingsDialog(context: Context) : BaseAlertDialog(context) {

    @Inject
    lateinit var statisticsManager: StatisticsManager

    @Inject
    lateinit var activity: MainActivity

    @Language("RegExp")
    private val MULTIPLE_EMAILS_PATTERN = "^(\\s?[^\\s,]+@[^\\s,]+\\.[^\\s,]+\\s?,)*(\\s?[^\\s,]+@[^\\s,]+\\.[^\\s,]+)$"

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    @SuppressLint("InflateParams")
    val layout: ViewGroup = LayoutInflater.from(context).inflate(R.layout.dialog_export_settings, null) as ViewGroup

    /**
     * Loaded from preferences with a default of 8:00, changed by the time picker callback, and
     * saved only when OK is pressed with a frequency chosen.
     */
    private var exportHour: Int = 0
    private var exportMinute: Int = 0

    @Inject
    lateinit var automaticExportScheduler: AutomaticExportScheduler

    init {

        // Runs first so the lateinit fields are set before any button or listener callback can
        // reach them.
        injectFields()

        setPositiveButton(id = R.string.ok) { onPositiveButtonClicked() }
        setNegativeButton(id = R.string.cancel) { onNegativeButtonClicked() }
        // With both flags off, the dialog closes only through its buttons, so an invalid email
        // entry keeps it open.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setView(layout)
        setTitle(R.string.settings_export_settings)
        initializeFields()
    }

    private fun initializeFields() {

        // A stored schedule code of 0 means no automatic export; the export type default of 3
        // selects CSV with the short type in setType.
        val scheduleExportType = preferences.getInt("automatic schedule export type", 0)
        val exportType = preferences.getInt("export_type_tag", 3)
        exportHour = preferences.getInt("export_hour", 8)
        exportMinute = preferences.getInt("export_minutes", 0)

        val radioButtonOnClickListener = RadioButtonOnClickListener()
        layout.findViewById<RadioButton>(R.id.every_day).setOnClickListener(radioButtonOnClickListener)
        layout.findViewById<RadioButton>(R.id.every_week).setOnClickListener(radioButtonOnClickListener)
        layout.findViewById<RadioButton>(R.id.every_month).setOnClickListener(radioButtonOnClickListener)

        setType(exportType)

        // Turned on here and turned off again by the else branch below for any code other than 2,
        // 3 or 4.
        layout.findViewById<Switch>(R.id.automatic_export_switch).isChecked = true

        // Schedule codes: 2 daily, 3 weekly, 4 monthly, anything else means no automatic export
        when (scheduleExportType) {
            2 -> {
                layout.findViewById<RadioButton>(R.id.every_day).isChecked = true
            }
            3 -> {
                layout.findViewById<RadioButton>(R.id.every_week).isChecked = true
            }
            4 -> {
                layout.findViewById<RadioButton>(R.id.every_month).isChecked = true
            }
            else -> {
                layout.findViewById<Switch>(R.id.automatic_export_switch).isChecked = false
            }
        }
        layout.findViewById<AppCompatEditText>(R.id.edit_emails)
            .setText(preferences.getString("recipient email addresses tag", ""))

        layout.findViewById<Switch>(R.id.automatic_export_switch).isEnabled = true

        radioButtonsEnable(scheduleExportType != 0)

        clearEmailsError()

        // Both callback arguments are ignored; the switch is read again to decide whether the
        // dependent controls are enabled.
        layout.findViewById<Switch>(R.id.automatic_export_switch).setOnCheckedChangeListener { _, _ ->
            if (layout.findViewById<Switch>(R.id.automatic_export_switch).isChecked) {
                radioButtonsEnable(true)
            } else {
                radioButtonsEnable(false)
            }
        }

        // Typing into the field removes any error left by a failed OK.
        layout.findViewById<AppCompatEditText>(R.id.edit_emails).afterTextChanged {

            if (layout.findViewById<TextInputLayout>(R.id.layout_emails).error != null) {
                clearEmailsError()
            }
        }
    }

    // Export type codes: even values are full, odd are short; 0-1 PDF, 2-3 CSV, 4-5 table
    private fun setType(exportType: Int) {
        // Example: code 3 checks short_type here and csv_format below; codes outside 0 to 5 leave
        // both groups as they are.
        when (exportType) {
            0, 2, 4 -> layout.findViewById<RadioGroup>(R.id.exportSelectorType).check(R.id.full_type)
            1, 3, 5 -> layout.findViewById<RadioGroup>(R.id.exportSelectorType).check(R.id.short_type)
        }
        when (exportType) {
            0, 1 -> layout.findViewById<RadioGroup>(R.id.exportSelectorFormat).check(R.id.pdf_format)
            2, 3 -> layout.findViewById<RadioGroup>(R.id.exportSelectorFormat).check(R.id.csv_format)
            4, 5 -> layout.findViewById<RadioGroup>(R.id.exportSelectorFormat).check(R.id.table_format)
        }
    }

    private fun radioButtonsEnable(areEnabled: Boolean) {
        layout.findViewById<RadioGroup>(R.id.exportSelectorFormat).children.filter { it is RadioButton }
            .forEach { it.isEnabled = areEnabled }
        layout.findViewById<RadioGroup>(R.id.exportSelectorType).children.filter { it is RadioButton }
            .forEach { it.isEnabled = areEnabled }
        layout.findViewById<RadioGroup>(R.id.export_selector_frequency).children.filter { it is RadioButton }
            .forEach { it.isEnabled = areEnabled }
        layout.findViewById<TextInputLayout>(R.id.layout_emails).isEnabled = areEnabled
        // Focus moves to the email field only when the controls become usable.
        if (areEnabled)
            layout.findViewById<AppCompatEditText>(R.id.edit_emails).requestFocus()
        clearEmailsError()
    }

    private fun clearEmailsError() {
        if (layout.findViewById<TextInputLayout>(R.id.layout_emails).error != null) {
            layout.findViewById<TextInputLayout>(R.id.layout_emails).error = null
        }
    }

    override fun onPositiveButtonClicked() {

        val email = layout.findViewById<AppCompatEditText>(R.id.edit_emails).text.toString()

        // Emails are checked only while the switch is on, so with it off any text, even empty, is
        // accepted and saved.
        if (!Regex(MULTIPLE_EMAILS_PATTERN).matches(email) && layout.findViewById<Switch>(R.id.automatic_export_switch).isChecked) {
            layout.findViewById<TextInputLayout>(R.id.layout_emails).error = context.getString(R.string.invalid_format)
        } else {
            clearEmailsError()
            layout.findViewById<TextInputLayout>(R.id.layout_emails).helperText =
                context.getString(R.string.export_settings_recipients_email_helper)
            val edit = preferences.edit()
            // Stays 0 when the switch is off or no frequency button is checked, and in that case
            // the export time is not written.
            var scheduleType: Int = 0
            if (layout.findViewById<Switch>(R.id.automatic_export_switch).isChecked) {
                if (layout.findViewById<RadioButton>(R.id.every_day).isChecked) {
                    scheduleType = 2
                    edit.putInt("export_hour", exportHour)
                    edit.putInt("export_minutes", exportMinute)
                } else if (layout.findViewById<RadioButton>(R.id.every_month).isChecked) {
                    scheduleType = 4
                    edit.putInt("export_hour", exportHour)
                    edit.putInt("export_minutes", exportMinute)
                } else if (layout.findViewById<RadioButton>(R.id.every_week).isChecked) {
                    scheduleType = 3
                    edit.putInt("export_hour", exportHour)
                    edit.putInt("export_minutes", exportMinute)
                }
            }
            // The schedule code and emails are written in every successful case, so turning the
            // switch off clears the stored schedule.
            edit.putInt("automatic schedule export type", scheduleType)
            edit.putString("recipient email addresses tag", layout.findViewById<AppCompatEditText>(R.id.edit_emails).text.toString())
            // Stores the code rebuilt from the checked buttons, the same code setType reads back
            // when the dialog opens next.
            edit.putInt("export_type_tag", getType())
            // apply updates the in-memory preferences at once, so the scheduler notified below
            // reads the new values.
            edit.apply()
            statisticsManager.logAutomaticReportSetup(
                exportType = getExportType(),
                frequency = getFrequency(scheduleType)
            )
            automaticExportScheduler.onAutomaticExportSettingsChanged()
            // Reached only after validation passes; a failed check leaves the error shown and the
            // dialog open.
            dismiss()
        }
    }

    /**
     * Turns the schedule codes written by onPositiveButtonClicked into frequencies; only 0, 2, 3
     * and 4 can come from there, any other code throws.
     */
    private fun getFrequency(scheduleType: Int): AutomaticReportFrequency {
        return when (scheduleType) {
            0 -> AutomaticReportFrequency.NONE
            2 -> AutomaticReportFrequency.DAY
            3 -> AutomaticReportFrequency.WEEK
            4 -> AutomaticReportFrequency.MONTH
            else -> throw IllegalStateException()
        }
    }

    /**
     * Converts the code from getType with the same layout as setType: even codes are full, odd are
     * short, in pairs of PDF, CSV and table.
     */
    private fun getExportType(): ExportType {
        return when (getType()) {
            0 -> ExportType.PDF_FULL
            1 -> ExportType.PDF_SHORT
            2 -> ExportType.CSV_FULL
            3 -> ExportType.CSV_SHORT
            4 -> ExportType.TABLE_FULL
            5 -> ExportType.TABLE_SHORT
            else -> throw IllegalStateException()
        }
    }

    // Maps the checked format and type buttons to the stored export type code
    private fun getType(): Int {
        // Two-level lookup: the checked format id picks one of these tables, then the checked type
        // id picks the code, for example csv_format with short_type gives dataReference and then
        // 3.
        val typeReference = SparseIntArray().apply {
            put(R.id.full_type, 0)
            put(R.id.short_type, 1)
        }
        val dataReference = SparseIntArray().apply {
            put(R.id.full_type, 2)
            put(R.id.short_type, 3)
        }
        val tableReference = SparseIntArray().apply {
            put(R.id.full_type, 4)
            put(R.id.short_type, 5)
        }

        val formatReference = SparseArray<SparseIntArray>().apply {
            put(R.id.pdf_format, typeReference)
            put(R.id.csv_format, dataReference)
            put(R.id.table_format, tableReference)
        }

        return formatReference.get(layout.findViewById<RadioGroup>(R.id.exportSelectorFormat).checkedRadioButtonId)
            .get(layout.findViewById<RadioGroup>(R.id.exportSelectorType).checkedRadioButtonId)
    }

    /**
     * Shared by the three frequency buttons, so a click on any of them asks for the export time.
     */
    private inner class RadioButtonOnClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // Opens in 24-hour mode at the currently held time; the callback ignores the picker
            // view and seconds and only stores hour and minute.
            val tpd = TimePickerDialog.newInstance(
                { _, hourOfDay, minute: Int, _ ->
                    exportHour = hourOfDay
                    exportMinute = minute
                },
                exportHour,
                exportMinute,
                true
            )
            // Shown through the injected activity's fragment manager because the picker is a
            // fragment and this dialog is not.
            tpd.show(activity.supportFragmentManager, "timePicker")
        }
    }

    private fun injectFields() {
        // Reaches the activity behind the dialog's context and uses its component to fill the
        // @Inject fields.
        context.getActivity().activityComponent.inject(this)
    }

}
