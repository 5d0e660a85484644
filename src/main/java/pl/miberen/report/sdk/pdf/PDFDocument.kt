package pl.miberen.report.sdk.pdf

import android.content.Context
import android.graphics.pdf.PdfDocument
import android.print.PrintAttributes
import android.print.pdf.PrintedPdfDocument
import kotlinx.coroutines.runBlocking

/**
 * Turns report pages into a PDF: each page is filled, laid out at the page size and split into as many pages as its
 * content needs, then all pages are numbered and drawn on the pages of a PrintedPdfDocument.
 */
class PDFDocument(private val context: Context) {

    /** Page sizes in PDF points (1/72 inch), which are also the pixels the page views are laid out in. */
    enum class PageSize(val width: Int, val height: Int) {
        A4Landscape(842, 595),
    }

    /**
     * Runs on the calling thread and returns only after onDone got the document; a failure is thrown to the caller,
     * so a caller waiting for onDone never hangs.
     */
    fun buildPdf(pages: List<PdfPage>, onDone: (PrintedPdfDocument) -> Unit) {
        val pageSize = PageSize.A4Landscape
        val allPages = runBlocking { pages.flatMap { it.splitIfContentIsTooLong(pageSize) } }
        val document = PrintedPdfDocument(
            context,
            PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4.asLandscape())
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build(),
        )
        allPages.forEachIndexed { index, page ->
            page.page = index + 1
            page.totalPages = allPages.size
            page.updatePageNumber()
            // The page number changes the footer's text, so the view is laid out again before it is drawn.
            page.layout(pageSize)
            val pdfPage = document.startPage(PdfDocument.PageInfo.Builder(pageSize.width, pageSize.height, index + 1).create())
            page.view.draw(pdfPage.canvas)
            document.finishPage(pdfPage)
        }
        onDone(document)
    }
}
