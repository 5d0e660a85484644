/*
 * Wraps an events table header view as a PdfTableHeaderHolder, adding no behaviour.
 */
package pl.miberen.miberen.export.pdf.pages.events

import android.view.View

import pl.miberen.report.sdk.pdf.table.utils.base.PdfTableHeaderHolder

class EventsHeaderViewHolder(view: View) : PdfTableHeaderHolder(view)
