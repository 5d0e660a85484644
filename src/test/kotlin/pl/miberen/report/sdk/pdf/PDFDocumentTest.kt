/*
 * Renders a table too long for one page through PDFDocument and parses the written bytes with
 * PDFBox. TablePage sets an adapter on the events table; its split keeps the page and, while that
 * adapter reports unplaced items, chains a new TablePage whose fresh adapter is sized to the
 * leftovers. buildPdf hands the finished PrintedPdfDocument to its callback, after which the test
 * writes and closes it.
 */
package pl.miberen.report.sdk.pdf

import android.content.Context
import android.print.pdf.PrintedPdfDocument
import android.widget.TextView
import java.io.ByteArrayOutputStream
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import pl.miberen.miberen.R
import pl.miberen.report.sdk.pdf.table.PdfTable
import pl.miberen.report.sdk.pdf.table.utils.SamplePDFAdapter

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PDFDocumentTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Each adapter generates its own sample rows, so a continuation page gets only the leftover
     * count, not the original rows.
     */
    private fun adapter(items: Int) =
        SamplePDFAdapter(context, R.layout.pdf_view_events_table_item, R.layout.pdf_view_events_table_header)
            .apply { generateItems(items) }

    /** Continues its table on new pages the way the app's events page does. */
    private inner class TablePage(private val adapter: SamplePDFAdapter) : PdfPage(context, R.layout.pdf_page_events_general) {
        override suspend fun initView() = view.findViewById<PdfTable>(R.id.events).setAdapter(adapter)

        override fun updatePageNumber() {
            view.findViewById<TextView>(R.id.page).text = "$page/$totalPages"
        }

        /**
         * Recursion stops once a page's table places every item: if 30 rows leave some unplaced,
         * the next page's adapter holds exactly that remainder.
         */
        override suspend fun split(pageSize: PDFDocument.PageSize): List<PdfPage> =
            if (adapter.numberOfUnplacedItems == 0) listOf(this)
            else listOf(this) + TablePage(adapter(adapter.numberOfUnplacedItems)).splitIfContentIsTooLong(pageSize)
    }

    @Test
    fun tableTooLongForOnePageSpillsOntoASecondPageOfTheWrittenFile() {
        val firstPageAdapter = adapter(30)
        var document: PrintedPdfDocument? = null
        PDFDocument(context).buildPdf(listOf(TablePage(firstPageAdapter))) { document = it }
        val bytes = ByteArrayOutputStream().also { document!!.writeTo(it); document!!.close() }.toByteArray()

        // Some but not all of the 30 rows fit the first page, which is what forces the second
        // page.
        assertTrue(firstPageAdapter.numberOfUnplacedItems in 1 until 30)
        Loader.loadPDF(bytes).use { pdf ->
            assertEquals(2, pdf.numberOfPages)
            val page = pdf.getPage(0)
            // 842 by 595 points is an A4 page in landscape.
            assertEquals(842f to 595f, page.mediaBox.width to page.mediaBox.height)
            // The page is one image; black pixels are the table's text (the borders are grey).
            val image = (page.resources.getXObject(page.resources.xObjectNames.first()) as PDImageXObject).image
            // Compares the packed 24-bit RGB value as one number, so the red byte decides most
            // cases.
            val black = (0 until image.width).sumOf { x -> (0 until image.height).count { y -> image.getRGB(x, y) and 0xFFFFFF < 0x303030 } }
            // More than 1000 such pixels shows text was drawn rather than an empty page.
            assertTrue(black > 1000)
        }
    }
}
