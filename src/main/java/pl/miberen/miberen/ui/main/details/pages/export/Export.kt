/*
 * Export page of the sensor details pager. The user picks a date range, a format (PDF, CSV or
 * table) and a full or short variant, then enters an e-mail address, and the presenter checks that
 * address before it runs the export. onFinishInflate injects the presenter and attaches the view.
 * onConnected then fills the fields from the saved type and e-mail, sets the click listeners and
 * asks the presenter whether to lock the short variant. Progress and toasts come back through
 * ExportContract.View, and on detach the chosen type and e-mail are saved before the presenter is
 * detached.
 */
package pl.miberen.miberen.ui.main.details.pages.export

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.Group

import com.soywiz.klock.DateTime
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import java.util.Calendar

import javax.inject.Inject

import pl.miberen.miberen.R
import pl.miberen.miberen.domain.Formatter
import pl.miberen.miberen.domain.toUTCTime
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.export.ExportType
import pl.miberen.miberen.ui.main.details.pages.export.dialogs.ExportProgressDialog
import pl.miberen.miberen.ui.main.details.utils.DetailsPagerSubView
import pl.miberen.miberen.utils.extensions.toCalendar
import pl.miberen.miberen.utils.extensions.toDateTime
import pl.miberen.miberen.utils.extensions.getActivity

class Export @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, style: Int = 0) :
    ScrollView(context, attributeSet, style), DetailsPagerSubView, ExportContract.View {

    /**
     * Set by injectFields in onFinishInflate; reading it before that throws, because the lateinit
     * property is still unset.
     */
    @Inject lateinit var presenter: ExportContract.Presenter

    /**
     * Set in onConnected and passed to every export; it stays 0 until then.
     */
    private var sensorId: Long = 0

    /**
     * Created on first use, so the activity is looked up only when the dialog is first shown or
     * its state is first checked.
     */
    private val progress by lazy { ExportProgressDialog(context.getActivity()) }

    override val iconId = R.drawable.vd_export

    /**
     * Start and end of the export range; the min and max limits on the date dialogs keep the start
     * no later than the end.
     */
    private var fromDate: DateTime
    private var toDate: DateTime

    init {
        // Default range: the whole current month
        val now = DateTime.now()
        fromDate = DateTime(now.yearInt, now.month1, 1).toUTCTime()
        // month.days(year) gives the month's length with leap years counted, so February in a leap
        // year ends on the 29th at 23:59:59.999.
        toDate = DateTime(now.yearInt, now.month1, now.month.days(now.year), 23, 59, 59, 999).toUTCTime()
    }

    override fun showProgress() {
        progress.show()
    }

    override fun hideProgress() {
        progress.dismiss()
    }

    /** Posted: the export reports its result from a background thread, where no toast can be made. */
    override fun displayErrorToast() {
        post { Toast.makeText(context, R.string.export_data_failed, Toast.LENGTH_SHORT).show() }
    }

    override fun displayWrongEmailToast() {
        Toast.makeText(context, R.string.notifications_incorrect_email_address, Toast.LENGTH_SHORT)
            .show()
    }

    private fun export() {
        // Ignores the send button while an export is in progress, so repeated taps don't start a
        // second export.
        if (progress.isShowing) return
        val textEmail = findViewById<AppCompatEditText>(R.id.edit_email).text.toString()
        val email = textEmail.trim { it <= ' ' }
        presenter.export(sensorId, email, fromDate, toDate, selectedType)
    }

    /**
     * Combines the two radio groups: the format group picks one of three maps and the type group
     * picks the variant inside it, so csv_format with short_type gives CSV_SHORT. It throws
     * IllegalStateException when either group has nothing checked or holds an id outside the maps.
     */
    private val selectedType: ExportType
        get() {
            val typeField = mapOf(
                R.id.full_type to ExportType.PDF_FULL,
                R.id.short_type to ExportType.PDF_SHORT
            )
            val csvTypeField = mapOf(
                R.id.full_type to ExportType.CSV_FULL,
                R.id.short_type to ExportType.CSV_SHORT
            )
            val tableTypeField = mapOf(
                R.id.full_type to ExportType.TABLE_FULL,
                R.id.short_type to ExportType.TABLE_SHORT
            )
            val typeMap = mapOf(
                R.id.pdf_format to typeField,
                R.id.csv_format to csvTypeField,
                R.id.table_format to tableTypeField
            )
            val formatMap = checkNotNull(typeMap[findViewById<RadioGroup>(R.id.exportSelectorFormat).checkedRadioButtonId])
            return checkNotNull(formatMap[findViewById<RadioGroup>(R.id.exportSelectorType).checkedRadioButtonId])
        }

    private fun injectFields() {
        context.getActivity().activityComponent.inject(this)
    }

    /**
     * Restores the saved selection from an int from 0 to 5 by checking one format button and one
     * variant button; any other value leaves both groups as they are.
     */
    private fun setCheckboxes(exportType: Int) {
        val exportSelectorFormat = findViewById<RadioGroup>(R.id.exportSelectorFormat)
        val exportSelectorType = findViewById<RadioGroup>(R.id.exportSelectorType)
        when (exportType) {
            0 /* ExportType.PDF_FULL */ -> {
                exportSelectorFormat.check(R.id.pdf_format)
                exportSelectorType.check(R.id.full_type)
            }
            1 /* ExportType.PDF_SHORT */ -> {
                exportSelectorFormat.check(R.id.pdf_format)
                exportSelectorType.check(R.id.short_type)
            }
            2 /* ExportType.CSV_FULL */ -> {
                exportSelectorFormat.check(R.id.csv_format)
                exportSelectorType.check(R.id.full_type)
            }
            3 /* ExportType.CSV_SHORT */ -> {
                exportSelectorFormat.check(R.id.csv_format)
                exportSelectorType.check(R.id.short_type)
            }
            4 /* ExportType.TABLE_FULL*/ -> {
                exportSelectorFormat.check(R.id.table_format)
                exportSelectorType.check(R.id.full_type)
            }
            5 /* ExportType.TABLE_SHORT */ -> {
                exportSelectorFormat.check(R.id.table_format)
                exportSelectorType.check(R.id.short_type)
            }
        }
    }

    private fun showFromDateDialog() {
        val datePickerDialog = DatePickerDialog.newInstance(
            { _, year, monthOfYear, dayOfMonth ->
                val calendar = Calendar.getInstance()
                // Midnight of the chosen day, so the whole first day falls inside the range.
                calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0)
                fromDate = calendar.toDateTime()
                findViewById<AppCompatEditText>(R.id.edit_from).setText(Formatter.formatDate(fromDate))
            }, fromDate.toCalendar()
        )
        // Days after the current end date cannot be picked as the start.
        datePickerDialog.setMaxDate(toDate.toCalendar())
        datePickerDialog.show(context.getActivity().supportFragmentManager, "from")
    }

    private fun showToDateDialog() {
        val datePickerDialog = DatePickerDialog.newInstance(
            { _, year, monthOfYear, dayOfMonth ->
                val calendar = Calendar.getInstance()
                // Last second of the chosen day, so that day is included in full.
                calendar.set(year, monthOfYear, dayOfMonth, 23, 59, 59)
                toDate = calendar.toDateTime()
                findViewById<AppCompatEditText>(R.id.edit_to).setText(Formatter.formatDate(toDate))
            }, toDate.toCalendar()
        )
        // Days before the current start date cannot be picked as the end.
        datePickerDialog.setMinDate(fromDate.toCalendar())
        datePickerDialog.show(context.getActivity().supportFragmentManager, "to")
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Skipped in the layout editor, where there is no activity component to inject from and no
        // presenter to attach.
        if (isInEditMode) return
        injectFields()
        // The pager hands the sensor on (onConnected) before it attaches the page, and the binary
        // lock goes through the presenter's view.
        presenter.attach(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return
        presenter.attach(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isInEditMode) return
        // Saves the current selection so that onConnected can restore it next time; selectedType
        // throws if either group has no selection.
        val type = selectedType.prefsId
        presenter.saveExportTypeAndEmail(type, findViewById<AppCompatEditText>(R.id.edit_email).text.toString())
        presenter.detach()
    }

    /**
     * Relies on the presenter injected in onFinishInflate, because it reads the saved type and
     * e-mail from it.
     */
    override fun onConnected(sensor: Sensor) {
        sensorId = sensor.id
        findViewById<AppCompatEditText>(R.id.edit_from).setText(Formatter.formatDate(fromDate))
        findViewById<AppCompatEditText>(R.id.edit_to).setText(Formatter.formatDate(toDate))
        setCheckboxes(presenter.lastExportType)
        findViewById<AppCompatEditText>(R.id.edit_email).setText(presenter.lastEmailAddress)
        findViewById<Button>(R.id.send).setOnClickListener { export() }
        findViewById<AppCompatEditText>(R.id.edit_to).setOnClickListener { showToDateDialog() }
        findViewById<AppCompatEditText>(R.id.edit_from).setOnClickListener { showFromDateDialog() }
        // Runs last, so the lock for a binary sensor overrides the short variant restored just
        // above.
        presenter.checkIfSensorIsBinary(sensor)
    }

    override fun lockShortExportType() {
        // A restored short selection falls back to full, which a binary sensor still offers.
        findViewById<RadioGroup>(R.id.exportSelectorType).check(R.id.full_type)
        findViewById<RadioButton>(R.id.short_type).isEnabled = false
        findViewById<Group>(R.id.exportType).visibility = View.GONE
    }
}
