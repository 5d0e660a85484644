/*
 * Demonstration adapter that fills a PDF table with generated placeholder rows, inflating header
 * and item views from layout ids the caller supplies. generateItems appends rows and notifies the
 * listener, after which the base adapter reads the counts and binds each index through
 * bindItemViewHolder.
 */
package pl.miberen.report.sdk.pdf.table.utils

import android.content.Context
import android.view.LayoutInflater
import pl.miberen.report.sdk.pdf.table.utils.base.BasePdfAdapter

class SamplePDFAdapter(
    private val context: Context,
    private val itemLayout: Int,
    private val headerLayout: Int
) : BasePdfAdapter<SamplePdfTableItemHolder, SamplePdfTableHeaderHolder>(context) {

    private val items = mutableListOf<ContentItem>()
    private val headers = mutableListOf<HeaderItem>()

    /**
     * Appends rather than replaces: two calls with 3 give six items, labelled Item 0 to Item 2
     * twice.
     */
    fun generateItems(itemCount: Int) {
        repeat(itemCount) {
            items.add(ContentItem("Item $it"))
        }
        notifyDataSetChanged()
    }

    override fun getHeadersCount() = headers.size
    override fun getItemsCount() = items.size
    override fun isEmpty() = items.isEmpty()

    override fun bindItemViewHolder(holder: SamplePdfTableItemHolder, index: Int) {
        holder.bind(items[index])
    }

    /**
     * Inflating with a null root means the layout's root view gets no parent-derived layout
     * params.
     */
    override fun createHeaderViewHolder() = SamplePdfTableHeaderHolder(
        LayoutInflater.from(context).inflate(headerLayout, null),
    )

    override fun createItemViewHolder() = SamplePdfTableItemHolder(
        LayoutInflater.from(context).inflate(itemLayout, null),
    )

    class ContentItem(val text: String)

    class HeaderItem(val text: String)
}
