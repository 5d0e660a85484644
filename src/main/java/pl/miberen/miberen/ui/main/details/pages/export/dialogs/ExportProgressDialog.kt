/*
 * Builds a transparent-themed dialog around the export progress layout that the user cannot close
 * by back press or outside touch, so the code that shows it must also dismiss it.
 */
package pl.miberen.miberen.ui.main.details.pages.export.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import pl.miberen.miberen.R

class ExportProgressDialog(context: Context) : AlertDialog(
    context, R.style.Theme_Miberen_Dialog_Transparent
) {
    /**
     * Inflated with a null parent because the dialog supplies its own container; the field is
     * public, so its child views are reachable from outside.
     */
    @SuppressLint("InflateParams")
    val layout: ViewGroup =
        LayoutInflater.from(context).inflate(R.layout.dialog_export_progress, null) as ViewGroup

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setView(layout)
    }
}
