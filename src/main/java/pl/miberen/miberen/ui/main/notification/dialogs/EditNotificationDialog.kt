/*
 * Shows a dialog for adding or editing a notification recipient, which is either an email address
 * or a phone number picked with a radio group. Construction injects SharedPreferences, reads
 * whether email sending is configured, and fills the form from the passed notification or defaults
 * to phone. Each radio change runs updateType, which swaps the keyboard type, clears the field and
 * locks the form with an error when email is chosen but not configured. On OK or the keyboard's
 * Done action, the trimmed text is checked against the selected type and, only if valid, passed to
 * the listener with the original notification before the dialog closes.
 */
package pl.miberen.miberen.ui.main.notification.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.regex.Pattern
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAlertDialog
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.utils.extensions.setNegativeButton
import pl.miberen.miberen.utils.extensions.setPositiveButton

class EditNotificationDialog(
        private val activity: MainActivity,
        val notification: Notification? = null,
        private val listener: Listener
) : BaseAlertDialog(activity), TextView.OnEditorActionListener {

    /**
     * Filled by handleInject, which must run before init reads the email flag from it.
     */
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    private val phoneNumberPattern by lazy {
        // Accepts either an optional "+" followed by 9 to 15 digits, dots, spaces or hyphens, or a
        // bracketed 1 to 3 digit prefix followed by 6 to 16 such characters; for example, "+48 600
        // 100 200" has 14 characters after the plus, so it matches.
        Pattern.compile("^([+]?[0-9. \\-]{9,15})|(\\(\\d{1,3}\\)[0-9. \\-]{6,16})$")
    }

    @SuppressLint("InflateParams")
    val layout = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_notification, null) as ViewGroup
    /**
     * Set once in init and read by onStart and updateType to decide whether the email option may
     * be used.
     */
    private val emailConfigured: Boolean

    private fun getSelectorForType(type: Notification.Type): RadioButton {
        return when (type) {
            Notification.Type.EMAIL -> layout.findViewById<RadioButton>(R.id.mail_selector)
            Notification.Type.PHONE -> layout.findViewById<RadioButton>(R.id.sms_selector)
        }
    }

    /**
     * Maps the checked radio id back to a type; any other id, including the -1 a RadioGroup
     * reports with nothing checked, throws.
     */
    private fun getTypeBySelector(selector: Int): Notification.Type {
        return when (selector) {
            R.id.mail_selector -> Notification.Type.EMAIL
            R.id.sms_selector -> Notification.Type.PHONE
            else -> throw IllegalStateException("Unknown selector type")
        }
    }

    init {
        handleInject()
        emailConfigured = sharedPreferences.getBoolean("gmail login correct", false)

        setTitle(if (notification == null) R.string.notifications_add_notification else R.string.notifications_edit_notification)
        setPositiveButton(R.string.ok, ::onPositiveButtonClicked)
        setNegativeButton(R.string.cancel, ::onNegativeButtonClicked)
        layout.findViewById<RadioGroup>(R.id.selector).setOnCheckedChangeListener { _, _ -> updateType() }
        updateType()
        getSelectorForType(notification?.type ?: Notification.Type.PHONE).isChecked = true
        // Must follow the selector check, because updateType clears the field and would otherwise
        // wipe the recipient being edited.
        layout.findViewById<AppCompatEditText>(R.id.edit_recipient).setText(notification?.recipient)
        layout.findViewById<AppCompatEditText>(R.id.edit_recipient).setOnEditorActionListener(this)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        setView(layout)
    }

    private fun handleInject() {
        activity.activityComponent.inject(this)
    }

    /**
     * getButton gives null until the dialog is shown, so button changes made during init have no
     * effect; this reapplies the rule once the button exists.
     */
    override fun onStart() {
        super.onStart()
        val type = getTypeBySelector(layout.findViewById<RadioGroup>(R.id.selector).checkedRadioButtonId)
        getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = emailConfigured || type != Notification.Type.EMAIL
    }

    private fun isValidEmail(target: String?): Boolean {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    private fun isValidPhoneNumber(phoneNumber: String): Boolean {
        if (phoneNumber.isBlank()) {
            return false
        }
        return phoneNumberPattern.matcher(phoneNumber).matches()
    }

    private fun updateType() {
        val type = getTypeBySelector(layout.findViewById<RadioGroup>(R.id.selector).checkedRadioButtonId)
        layout.findViewById<AppCompatEditText>(R.id.edit_recipient).inputType = when (type) {
            Notification.Type.EMAIL -> EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            Notification.Type.PHONE -> EditorInfo.TYPE_CLASS_PHONE
        }
        // Switching type always discards the typed text, since an address of one type is not valid
        // for the other.
        layout.findViewById<AppCompatEditText>(R.id.edit_recipient).text = null
        val button = getButton(DialogInterface.BUTTON_POSITIVE)
        if (!emailConfigured && type == Notification.Type.EMAIL) {
            button?.isEnabled = false
            layout.findViewById<AppCompatEditText>(R.id.edit_recipient).isEnabled = false
            layout.findViewById<TextInputLayout>(R.id.layout_recipient).error = context.getString(R.string.notifications_configure_mail)
        } else {
            button?.isEnabled = true
            layout.findViewById<AppCompatEditText>(R.id.edit_recipient).isEnabled = true
            layout.findViewById<AppCompatEditText>(R.id.edit_recipient).requestFocus()
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(layout.findViewById(R.id.edit_recipient), InputMethodManager.SHOW_IMPLICIT)
            layout.findViewById<TextInputLayout>(R.id.layout_recipient).error = null
        }

    }

    /**
     * Done goes through the positive button, so it runs the same validation as tapping OK.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            return true
        }
        return false
    }

    /**
     * Shows the given message on the field's layout when the validator rejects the text and clears
     * any earlier error when it passes.
     */
    private fun validate(recipient: String, validator: (String) -> Boolean, message: Int): Boolean {
        val valid = validator(recipient)
        if (!valid) {
            layout.findViewById<TextInputLayout>(R.id.layout_recipient).error = context.getString(message)
        } else {
            layout.findViewById<TextInputLayout>(R.id.layout_recipient).error = null
        }
        return valid
    }

    override fun onPositiveButtonClicked() {
        // The trim predicate removes spaces and any control characters at or below the space code
        // from both ends.
        val recipient = layout.findViewById<AppCompatEditText>(R.id.edit_recipient).text.toString().trim { it <= ' ' }
        val validObject = when (getTypeBySelector(layout.findViewById<RadioGroup>(R.id.selector).checkedRadioButtonId)) {
            Notification.Type.EMAIL -> validate(recipient, ::isValidEmail, R.string.notifications_incorrect_email_address)
            Notification.Type.PHONE -> validate(recipient, ::isValidPhoneNumber, R.string.notifications_invalid_phone_number)
        }
        val type = getTypeBySelector(layout.findViewById<RadioGroup>(R.id.selector).checkedRadioButtonId)
        // On invalid input the dialog stays open with the error shown, and the listener is not
        // called.
        if (validObject) {
            listener.onNotificationEdited(recipient, type, notification)
            dismiss()
        }
    }

    /**
     * original is null when adding a new notification and the edited one otherwise.
     */
    interface Listener {
        fun onNotificationEdited(recipient: String, type: Notification.Type, original: Notification?)
    }
}
