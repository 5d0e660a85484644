/*
 * Explains that a permission is needed and offers two exits. One opens this app's system settings
 * page, the other finishes every activity in the task. The dialog cannot be dismissed any other
 * way, and isDisplayed records whether it is on screen.
 */
package pl.miberen.miberen.ui.main.dialogs.permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.appcompat.app.AlertDialog
import pl.miberen.miberen.R
import pl.miberen.miberen.utils.extensions.setNegativeButton
import pl.miberen.miberen.utils.extensions.setPositiveButton

class PermissionDialog(private val activity: Activity) :
    AlertDialog(activity, R.style.Theme_Miberen_Dialog) {
    init {
        setTitle(R.string.permission_dialog_title)
        setMessage(context.getString(R.string.permission_dialog_text))
        setPositiveButton(R.string.ok) { handlePositiveButtonClicked() }
        setNegativeButton(R.string.cancel) { handleNegativeButtonClicked() }
        // Outside taps and the back button are both blocked, so only the two buttons close the
        // dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * Set by show and cleared by either button.
     */
    var isDisplayed = false

    private fun handleNegativeButtonClicked() {
        isDisplayed = false
        // Declining closes the whole task, not just the current activity.
        activity.finishAffinity()
    }

    private fun handlePositiveButtonClicked() {
        isDisplayed = false
        // The intent targets this app's own package, so its details page opens directly.
        val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        // Request code for returning from the app settings screen
        activity.startActivityForResult(intent, 19)
    }

    override fun show() {
        // The flag is set only after the dialog is actually shown.
        super.show()
        isDisplayed = true
    }
}
