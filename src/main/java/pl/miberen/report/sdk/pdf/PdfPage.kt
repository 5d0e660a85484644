package pl.miberen.report.sdk.pdf

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes

/**
 * One page of a PDF report: a view inflated from a layout, filled by initView, laid out at the page size and drawn
 * by PDFDocument. A page whose content does not fit returns the extra pages from split.
 */
abstract class PdfPage(context: Context, @LayoutRes layout: Int) {
    val view: View = LayoutInflater.from(context).inflate(layout, null)

    /** 1-based number of this page and the document's page count, set before updatePageNumber. */
    var page = 0
    var totalPages = 0

    abstract suspend fun initView()

    abstract fun updatePageNumber()

    /**
     * Called after the view was laid out at the page size, so tables know what they placed.
     */
    open suspend fun split(pageSize: PDFDocument.PageSize): List<PdfPage> = listOf(this)

    suspend fun splitIfContentIsTooLong(pageSize: PDFDocument.PageSize): List<PdfPage> {
        initView()
        layout(pageSize)
        return split(pageSize)
    }

    fun layout(pageSize: PDFDocument.PageSize) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(pageSize.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(pageSize.height, View.MeasureSpec.EXACTLY),
        )
        view.layout(0, 0, pageSize.width, pageSize.height)
    }
}
