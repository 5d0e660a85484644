/*
 * Header holder for the sample adapter, adding nothing to its base.
 */
package pl.miberen.report.sdk.pdf.table.utils

import android.view.View
import pl.miberen.report.sdk.pdf.table.utils.base.PdfTableHeaderHolder

class SamplePdfTableHeaderHolder(view: View) : PdfTableHeaderHolder(view)
