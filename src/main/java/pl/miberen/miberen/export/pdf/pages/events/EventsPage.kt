/*
 * Builds a PDF page of events with the subject as its header, a footer saying when it was
 * generated, and an events table fed by an EventsAdapter. bind must run before initView or split,
 * because adapter and subject are lateinit. When split sees that the adapter still reports
 * unplaced items, it puts those rows in a new adapter on a fresh page with the same subject. That
 * page is split in turn, so a long list becomes a chain of pages in order.
 */
package pl.miberen.miberen.export.pdf.pages.events

import android.content.Context
import android.widget.TextView
import com.soywiz.klock.DateTime
import pl.miberen.miberen.R
import pl.miberen.miberen.utils.extensions.asString
import pl.miberen.report.sdk.pdf.PDFDocument
import pl.miberen.report.sdk.pdf.PdfPage
import pl.miberen.report.sdk.pdf.table.PdfTable

class EventsPage(
    private val context: Context,
) : PdfPage(context, R.layout.pdf_page_events_general) {

    internal lateinit var adapter: EventsAdapter
    private lateinit var subject: String

    /**
     * The new page gets its own adapter holding only the rows left over from this page's adapter,
     * so no row repeats across pages.
     */
    private fun createNewPage(): EventsPage {
        val remainingItems = adapter.getRemainingItems()
        val newAdapter = EventsAdapter(context).apply { replaceAll(remainingItems) }
        return EventsPage(context).apply {
            bind(newAdapter, subject)
        }
    }

    fun bind(adapter: EventsAdapter, subject: String) {
        this.adapter = adapter
        this.subject = subject
    }

    override suspend fun initView() {
        view.findViewById<TextView>(R.id.header_text).text = subject
        view.findViewById<TextView>(R.id.generated).text =
            context.getString(R.string.pdf_footer_generated).format(DateTime.now().asString())
        view.findViewById<PdfTable>(R.id.events).setAdapter(adapter)
    }

    override suspend fun split(pageSize: PDFDocument.PageSize): List<PdfPage> {
        return if (adapter.getNumberOfUnplacedItems() == 0) {
            listOf(this)
        } else {
            // This page stays first, and the continuation pages follow in order.
            listOf(this) + createNewPage().splitIfContentIsTooLong(pageSize)
        }
    }

    override fun updatePageNumber() {
        view.findViewById<TextView>(R.id.page).text =
            context.getString(R.string.pdf_footer_page).format(page, totalPages)
    }
}
