/*
 * Base AlertDialog that routes its positive, negative and neutral buttons to overridable
 * callbacks; only the positive one must be implemented, while negative dismisses by default and
 * neutral does nothing.
 */
package pl.miberen.miberen.base

import android.content.Context
import androidx.appcompat.app.AlertDialog
import pl.miberen.miberen.R
import pl.miberen.miberen.utils.extensions.doNothing

abstract class BaseAlertDialog(context: Context, style: Int = R.style.Theme_Miberen_Dialog) :
        AlertDialog(context, style) {

    /**
     * Override this method to implement custom behavior instead
     * of dialog dismissal.
     */
    open fun onNegativeButtonClicked() {
        dismiss()
    }

    abstract fun onPositiveButtonClicked()

    open fun onNeutralButtonClicked() = doNothing()

    /**
     * Listeners are set after super.onStart so the buttons exist; a button that getButton does not
     * return is skipped.
     */
    override fun onStart() {
        super.onStart()
        (getButton(AlertDialog.BUTTON_POSITIVE))?.setOnClickListener { onPositiveButtonClicked() }
        (getButton(AlertDialog.BUTTON_NEGATIVE))?.setOnClickListener { onNegativeButtonClicked() }
        (getButton(AlertDialog.BUTTON_NEUTRAL))?.setOnClickListener { onNeutralButtonClicked() }
    }
}
