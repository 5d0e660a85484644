/*
 * Shows the progress layout in a themed dialog that neither a touch outside nor the back key
 * closes, so it stays until code dismisses it.
 */
package pl.miberen.miberen.ui.main.view

import android.app.Dialog
import android.content.Context
import pl.miberen.miberen.R
import pl.miberen.miberen.utils.extensions.doNothing
import timber.log.Timber

class ProgressDialog(context: Context) : Dialog(context, R.style.Theme_Miberen_Dialog_Progress) {

    init {
        Timber.i("init")
        setContentView(R.layout.dialog_progress)
        setCanceledOnTouchOutside(false)
    }

    override fun onBackPressed() {
        doNothing()
    }
}
