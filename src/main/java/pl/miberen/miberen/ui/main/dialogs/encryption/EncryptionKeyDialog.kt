/*
 * Asks for an encryption key for one device serial. A blank entry leaves the dialog open with an
 * error on the input. A non-blank entry is stored under that serial, triggers a new Bluetooth scan
 * and closes the dialog. The scan is either for all devices or the regular one, as chosen by the
 * constructor flag.
 */
package pl.miberen.miberen.ui.main.dialogs.encryption

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAlertDialog
import pl.miberen.miberen.observable.BluetoothServiceObservable
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.utils.EncryptionKeyPreferences
import pl.miberen.miberen.utils.extensions.setNegativeButton
import pl.miberen.miberen.utils.extensions.setPositiveButton

class EncryptionKeyDialog(val activity: MainActivity, private val serial: String,
                          private val shouldScanForAll: Boolean) :
    BaseAlertDialog(activity) {

    /**
     * Declared above init so it is already inflated when init passes it to setView.
     */
    @SuppressLint("InflateParams")
    val layout: ViewGroup = LayoutInflater.from(activity)
        .inflate(R.layout.dialog_encryption_key, null) as ViewGroup

    init {
        // Runs first so the injected observable and preferences exist before any button can use
        // them.
        injectFields()
        setTitle(R.string.dialog_encryption_key_name)
        // Asks for the soft keyboard as soon as the dialog appears.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        setPositiveButton(R.string.ok) { onPositiveButtonClicked() }
        setNegativeButton(R.string.cancel) { onNegativeButtonClicked() }
        setView(layout)
    }

    @Inject
    lateinit var bluetoothServiceObservable: BluetoothServiceObservable

    @Inject
    lateinit var encryptionKeyPreferences: EncryptionKeyPreferences

    private fun injectFields() = activity.activityComponent.inject(this)

    private fun saveEncryptionKeyToPreferences(encryptionKey: String, serial: String) =
        encryptionKeyPreferences.putEncryptionKey(serial, encryptionKey)

    override fun onPositiveButtonClicked() {
        val text = layout.findViewById<AppCompatEditText>(R.id.edit_encryption_key).text.toString()

        // Blank covers both empty and whitespace-only input. This branch never calls dismiss, so
        // the user can correct the key.
        if (text.isBlank()) {
            layout.findViewById<TextInputLayout>(R.id.layout_encryption_key)
                .error = context.getString(R.string.dialog_encryption_key_error_blank_key)
        } else {
            // Clears an error left from an earlier blank attempt.
            layout.findViewById<TextInputLayout>(R.id.layout_encryption_key).error = null
            saveEncryptionKeyToPreferences(text, serial)
            // The scan starts only after the key has been saved.
            if (shouldScanForAll) {
                bluetoothServiceObservable.startScanForAll(true)
            } else {
                bluetoothServiceObservable.startScan(true)
            }
            dismiss()
        }
    }
}
