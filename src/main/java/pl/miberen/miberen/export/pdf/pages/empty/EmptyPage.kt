/*
 * Renders a single PDF page from the empty-page layout, showing a title, a generation timestamp
 * and a page number in the footer. bind must be called before initView, because title is lateinit
 * and reading it unset throws. The page is never split, so it always fills exactly one page.
 */
package pl.miberen.miberen.export.pdf.pages.empty

import android.content.Context
import android.widget.TextView

import com.soywiz.klock.DateTime

import pl.miberen.miberen.R
import pl.miberen.miberen.utils.extensions.asString
import pl.miberen.report.sdk.pdf.PDFDocument
import pl.miberen.report.sdk.pdf.PdfPage

class EmptyPage(private val context: Context) : PdfPage(context, R.layout.pdf_page_empty) {

    internal lateinit var title: String

    fun bind(title: String) {
        this.title = title
    }

    override suspend fun initView() {
        view.findViewById<TextView>(R.id.generated).text =
            context.getString(R.string.pdf_footer_generated).format(DateTime.now().asString())
        view.findViewById<TextView>(R.id.header_text).text = title
    }

    override fun updatePageNumber() {
        // The page and totalPages values held by PdfPage fill the footer format string in that
        // order.
        view.findViewById<TextView>(R.id.page).text = context.getString(R.string.pdf_footer_page).format(page, totalPages)
    }

    override suspend fun split(pageSize: PDFDocument.PageSize): List<PdfPage> {
        // here we don't split the page
        return listOf(this)
    }
}
