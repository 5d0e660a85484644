/*
 * A PDF page showing a titled measurements table, which continues onto further pages when the rows
 * do not fit. `bind` must run before `initView` or `split`, because `title` and `adapter` are
 * `lateinit` and reading them earlier throws. `split` returns this page alone once the adapter has
 * no unplaced items. Otherwise it builds a follow-on page holding the leftover rows and appends
 * whatever that page's `splitIfContentIsTooLong` returns.
 */
package pl.miberen.miberen.export.pdf.pages.measurements

import android.content.Context
import android.widget.TextView
import com.soywiz.klock.DateTime
import pl.miberen.miberen.R
import pl.miberen.miberen.utils.extensions.asString
import pl.miberen.report.sdk.pdf.PDFDocument
import pl.miberen.report.sdk.pdf.PdfPage
import pl.miberen.report.sdk.pdf.table.PdfTable

internal class MeasurementsPage(private val context: Context) : PdfPage(context, R.layout.pdf_page_measurements) {
    internal lateinit var title: String
    internal lateinit var adapter: MeasurementsAdapter

    override suspend fun initView() {
        // The timestamp is read when each page's view is initialised, so it is not shared between
        // pages.
        view.findViewById<TextView>(R.id.generated).text =
            context.getString(R.string.pdf_footer_generated).format(DateTime.now().asString())
        view.findViewById<TextView>(R.id.header_text).text = title
        view.findViewById<PdfTable>(R.id.content).adapter = adapter
    }

    override suspend fun split(pageSize: PDFDocument.PageSize) = if (adapter.numberOfUnplacedItems == 0) {
        listOf(this)
    } else {
        listOf(this) + createNewPage().splitIfContentIsTooLong(pageSize)
    }

    override fun updatePageNumber() {
        // The footer format string takes the page number first and the total page count second.
        view.findViewById<TextView>(R.id.page).text = context.getString(R.string.pdf_footer_page).format(page, totalPages)
    }

    // Continues the table with the rows that did not fit on this page.
    private fun createNewPage(): MeasurementsPage {
        val leftoverItems = adapter.remainingItems
        // The new adapter copies `slots`, `withEvents` and both templates, so the continuation
        // page renders the same columns. Its items are replaced with only the leftover rows.
        val newAdapter = MeasurementsAdapter(context, adapter.slots, adapter.withEvents).apply {
            replaceAll(leftoverItems)
            headerTemplate = adapter.headerTemplate
            itemTemplate = adapter.itemTemplate
        }

        return MeasurementsPage(context).apply {
            // The continuation page reuses this page's title.
            bind(newAdapter, this@MeasurementsPage.title)
        }
    }

    fun bind(adapter: MeasurementsAdapter, title: String) {
        this.adapter = adapter
        this.title = title
    }
}
