/*
 * Collects one numeric threshold for a measurement type in an alert dialog and hands it to a
 * listener only when it parses and lies inside the allowed range. show(type, ...) stores the item,
 * bounds, current value and slot in fields, then fills the layout's hint, helper text, initial
 * text, input type and title from per-type lookups before displaying. Every later step reads those
 * fields, so show must set them before any button or text callback runs. On OK the text is parsed
 * and either an error is set on the input layout or the listener gets the value and the dialog
 * closes; while typing, an existing error is cleared once the text fits the type's pattern and
 * range.
 */
package pl.miberen.miberen.ui.main.details.pages.limits.dialogs

import android.annotation.SuppressLint
import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.textfield.TextInputLayout
import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAlertDialog
import pl.miberen.miberen.domain.model.Measurement.Type.*
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.ui.main.details.pages.limits.dialogs.utils.OnThresholdSetListener
import pl.miberen.miberen.ui.main.details.pages.limits.dialogs.utils.ThresholdItem
import pl.miberen.miberen.utils.extensions.afterTextChanged
import pl.miberen.miberen.utils.extensions.doNothing
import pl.miberen.miberen.utils.extensions.setNegativeButton
import pl.miberen.miberen.utils.extensions.setPositiveButton

/**
 * The listener is called only from onPositiveButtonClicked, after the value has parsed and passed
 * the range check.
 */
class ThresholdDialog(val activity: MainActivity, private val listener: OnThresholdSetListener) : BaseAlertDialog(activity) {
    /**
     * Set only by show; every per-type helper reads it, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var type: ThresholdItem
    /**
     * min and max form an inclusive range in both checks: with 0.0..100.0, 100 is accepted and
     * 100.5 is rejected.
     */
    internal var min: Double = 0.0
    internal var max: Double = 0.0
    internal var value: Double = 0.0
    /**
     * Not read here except to be passed back to the listener unchanged.
     */
    internal var slot: Int = 1

    /**
     * Inflated once per dialog instance with no parent, so repeated show calls reuse and refill
     * the same views.
     */
    @SuppressLint("InflateParams")
    val layout: ViewGroup = LayoutInflater.from(context).inflate(R.layout.dialog_threshold, null) as ViewGroup

    init {
        // Requests the soft keyboard as soon as the window is shown.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        setPositiveButton(R.string.ok, this::onPositiveButtonClicked)
        setNegativeButton(R.string.cancel, this::onNegativeButtonClicked)
    }

    // The dialog must be shown with its threshold parameters, see show(type, ...).
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "")
    override fun show() = doNothing()

    fun show(type: ThresholdItem, minimal: Double, maximal: Double, currentValue: Double, slot: Int) {
        this.type = type
        this.min = minimal
        this.max = maximal
        this.value = currentValue
        this.slot = slot

        layout.findViewById<TextInputLayout>(R.id.layout_threshold).hint = activity.getString(type.title)
        layout.findViewById<TextInputLayout>(R.id.layout_threshold).helperText = getHelperText()
        // Whole-number types truncate toward zero: a humidity of 45.9 is shown as "45", while a
        // temperature of 21.5 stays "21.5".
        layout.findViewById<AppCompatEditText>(R.id.edit_threshold).setText(getDefaultValue())
        layout.findViewById<EditText>(R.id.edit_threshold).inputType = getInputType()
        setTitle(getTitle())
        setView(layout)

        // This watcher only removes errors; errors are set only by the OK button.
        layout.findViewById<AppCompatEditText>(R.id.edit_threshold).afterTextChanged {
            val text = layout.findViewById<AppCompatEditText>(R.id.edit_threshold).text.toString()
            // Both the type's pattern and the range must hold, so with a temperature range of
            // -10..40, typing "25" clears the error but "50" leaves it.
            if (layout.findViewById<TextInputLayout>(R.id.layout_threshold).error != null && isCorrectThresholdFormat(text)) {
                layout.findViewById<TextInputLayout>(R.id.layout_threshold).error = null
            }
        }

        // Runs after setView so the filled layout is the dialog's content when it appears.
        super.show()
    }

    /**
     * dismiss is called only on the success branch; on bad input the error is set on the input
     * layout instead.
     */
    override fun onPositiveButtonClicked() {
        // The pattern takes a decimal comma as well as a point.
        val value = layout.findViewById<AppCompatEditText>(R.id.edit_threshold).text.toString().replace(',', '.').toDoubleOrNull()
        when {
            value == null -> layout.findViewById<TextInputLayout>(R.id.layout_threshold).error = context.getString(R.string.threshold_dialog_error_nan)
            // Unlike the typing check, no pattern is applied here, so "12.34" for temperature
            // passes if in range even though its pattern allows one decimal digit.
            value !in min..max -> layout.findViewById<TextInputLayout>(R.id.layout_threshold).error = context.getString(R.string.threshold_dialog_error_range)
            else -> {
                listener.onThresholdSet(type, slot, value)
                dismiss()
            }
        }
    }

    /**
     * With temperature bounds -10..40, "-5,5" matches the pattern and becomes -5.5, giving true;
     * "-5.55" fails the pattern and gives false.
     */
    private fun isCorrectThresholdFormat(value: String): Boolean {
        val pattern = getRegex()
        val matches = pattern.matches(value)
        val convertedToDouble = value.replace(',', '.').toDoubleOrNull()
        val isInRange = if (convertedToDouble != null) convertedToDouble in min..max else false
        return matches && isInRange
    }

    // Temperature and pressure limits are shown with decimals, the others as whole numbers.
    private fun getHelperText(): CharSequence = when (type.type()) {
        TEMPERATURE -> String.format(activity.getString(R.string.threshold_dialog_temperature_hint), min, max)
        HUMIDITY -> String.format(activity.getString(R.string.threshold_dialog_humidity_hint), min.toInt(), max.toInt())
        PRESSURE -> String.format(activity.getString(R.string.threshold_dialog_pressure_hint), min, max)
        DIFFERENTIAL_PRESSURE -> String.format(activity.getString(R.string.threshold_dialog_differential_pressure_hint), min.toInt(), max.toInt())
        INTERNAL_AIR_QUALITY -> String.format(activity.getString(R.string.threshold_dialog_internal_air_quality_hint), min.toInt(), max.toInt())
        ALARM -> String.format(activity.getString(R.string.threshold_dialog_alarm_hint), min.toInt(), max.toInt())
        LEAKAGE -> String.format(activity.getString(R.string.threshold_dialog_leakage_hint), min.toInt(), max.toInt())
    }

    /**
     * toInt drops the fraction rather than rounding, so 99.9 becomes "99".
     */
    private fun getDefaultValue(): String = when (type.type()) {
        TEMPERATURE -> value.toString()
        HUMIDITY -> value.toInt().toString()
        PRESSURE -> value.toString()
        DIFFERENTIAL_PRESSURE -> value.toInt().toString()
        INTERNAL_AIR_QUALITY -> value.toInt().toString()
        ALARM -> value.toInt().toString()
        LEAKAGE -> value.toInt().toString()
    }

    /**
     * The flags follow the patterns: only temperature and differential pressure allow a sign, and
     * only temperature and pressure allow decimals.
     */
    private fun getInputType(): Int = when (type.type()) {
        TEMPERATURE -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
        HUMIDITY -> InputType.TYPE_CLASS_NUMBER
        PRESSURE -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        DIFFERENTIAL_PRESSURE -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        INTERNAL_AIR_QUALITY -> InputType.TYPE_CLASS_NUMBER
        ALARM -> InputType.TYPE_CLASS_NUMBER
        LEAKAGE -> InputType.TYPE_CLASS_NUMBER
    }

    private fun getTitle(): Int = when (type.type()) {
        TEMPERATURE -> R.string.threshold_dialog_temperature_title
        HUMIDITY -> R.string.threshold_dialog_humidity_title
        PRESSURE -> R.string.threshold_dialog_pressure_title
        DIFFERENTIAL_PRESSURE -> R.string.threshold_dialog_differential_pressure_title
        INTERNAL_AIR_QUALITY -> R.string.threshold_dialog_internal_air_quality_title
        ALARM -> R.string.threshold_dialog_alarm_title
        LEAKAGE -> R.string.threshold_dialog_leakage_title

    }

    /**
     * A new Regex is built on each call, which happens on every text change.
     */
    private fun getRegex(): Regex = when (type.type()) {
        TEMPERATURE -> Regex(pattern = TEMPERATURE_REGEX)
        HUMIDITY -> Regex(pattern = HUMIDITY_REGEX)
        PRESSURE -> Regex(pattern = PRESSURE_REGEX)
        DIFFERENTIAL_PRESSURE -> Regex(pattern = DIFFERENTIAL_PRESSURE_REGEX)
        INTERNAL_AIR_QUALITY -> Regex(pattern = INTERNAL_AIR_QUALITY_REGEX)
        ALARM -> Regex(pattern = ALARM_REGEX)
        LEAKAGE -> Regex(pattern = LEAKAGE_REGEX)
    }

    companion object {
        /**
         * An optional minus, digits, then optionally a comma or point with at most one digit, so
         * "-3", "-3,5" and "-3." match but "3.25" and ".5" do not.
         */
        private const val TEMPERATURE_REGEX = "-?[0-9]+([,.][0-9]?)?"
        private const val HUMIDITY_REGEX = "[0-9]+"
        private const val PRESSURE_REGEX = "[0-9]+([,.][0-9]?)?"
        private const val DIFFERENTIAL_PRESSURE_REGEX = "-?[0-9]+"
        private const val INTERNAL_AIR_QUALITY_REGEX = "[0-9]+"
        private const val ALARM_REGEX = "[0-9]+"
        private const val LEAKAGE_REGEX = "[0-9]+"
    }
}
