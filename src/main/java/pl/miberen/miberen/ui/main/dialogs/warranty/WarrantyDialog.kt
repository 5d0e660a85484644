package pl.miberen.miberen.ui.main.dialogs.warranty

import android.content.SharedPreferences
import flow.Flow
import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAlertDialog
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.ui.main.document.DocumentKey
import pl.miberen.miberen.utils.Configuration
import javax.inject.Inject

/**
 * Asks the user to accept the warranty terms; accepting stores their version, so the dialog
 * comes back only when the terms change.
 */
class WarrantyDialog(private val activity: MainActivity) : BaseAlertDialog(activity) {

    @Inject
    lateinit var preferences: SharedPreferences

    init {
        activity.activityComponent.inject(this)
        setTitle(R.string.warranty_title)
        setMessage(context.getString(R.string.warranty_text))
        setButton(BUTTON_POSITIVE, context.getString(R.string.warranty_accept)) { _, _ -> }
        setButton(BUTTON_NEUTRAL, context.getString(R.string.warranty_terms)) { _, _ -> }
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel)) { _, _ -> }
        setCancelable(false)
    }

    override fun onPositiveButtonClicked() {
        preferences.edit().putInt(Configuration.WARRANTY_KEY, Configuration.WARRANTY_VERSION).apply()
        dismiss()
    }

    /** Opens the terms; the dialog shows again on the next start until they are accepted. */
    override fun onNeutralButtonClicked() {
        dismiss()
        Flow.get(activity).set(DocumentKey(TERMS_FILE, R.string.warranty_title))
    }

    /** Declining closes the app. */
    override fun onNegativeButtonClicked() {
        dismiss()
        activity.finishAffinity()
    }

    companion object {
        const val TERMS_FILE = "warranty.md"
    }
}
