/*
 * Header row holder for the measurement table, built around the view that createHeader makes.
 */
package pl.miberen.miberen.export.pdf.pages.measurements

import android.view.View
import pl.miberen.report.sdk.pdf.table.utils.base.PdfTableHeaderHolder

class MeasurementsHeaderViewHolder(view: View) : PdfTableHeaderHolder(view)
