/*
 * Generic adapter that backs a PDF table with one reusable holder each for group, header and item
 * rows, created lazily by the first getGroup, getHeader or getItem call. For each index, the
 * get...Texts methods rebind that single holder and read back its TextView texts. A result is
 * therefore only valid until the next index is requested. Subclasses supply counts, holder
 * creation and item binding, while grouping stays off unless getGroupOfChild is overridden.
 * finishPage records how many items remain for later pages, and fillWithEmpty decides whether
 * indices past the data end the table or yield blank rows.
 */
package pl.miberen.report.sdk.pdf.table.utils.base

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import pl.miberen.report.sdk.pdf.doNothing
import kotlin.math.max

abstract class BasePdfAdapter<I : PdfTableItemHolder, H : PdfTableHeaderHolder>(
    private val context: Context
) : PdfTableAdapter {
    /**
     * Public so a caller can preset a template; when one is null, the matching getter creates it.
     */
    var groupTemplate: PdfTableGroupHolder? = null
    var headerTemplate: H? = null
    var itemTemplate: I? = null

    private var listener: PdfTableAdapter.Listener? = null
    private var fillWithEmpty = false
    private var unplacedItems = 0

    abstract fun bindItemViewHolder(holder: I, index: Int)
    abstract fun createHeaderViewHolder(): H
    abstract fun createItemViewHolder(): I

    open fun bindHeaderViewHolder(holder: H, index: Int) {
        doNothing()
    }

    /**
     * The holder stays blanked until the next bindItemViewHolder overwrites it.
     */
    private fun getEmptyItemTextsMap(holder: I): Map<View, String> {
        holder.showEmpty()
        return holder.textsMap
    }

    open fun bindGroupViewHolder(holder: PdfTableGroupHolder, index: Int) {
        doNothing()
    }

    open fun createGroupViewHolder() = PdfTableGroupHolder(LinearLayout(context))

    /**
     * Clamped at zero: with 10 items, placing 4 leaves 6, while placing 12 (filler rows included)
     * leaves 0 rather than -2.
     */
    override fun finishPage(placedItems: Int) {
        unplacedItems = max(0, getItemsCount() - placedItems)
    }

    override fun getColumnCount() = -1

    override fun getGroup(): View {
        return if (groupTemplate != null) {
            groupTemplate!!.displayView
        } else {
            groupTemplate = createGroupViewHolder()
            groupTemplate!!.displayView
        }
    }

    /**
     * With -1 for every index, shouldDisplayNewGroup is false throughout unless a subclass
     * overrides this.
     */
    override fun getGroupOfChild(index: Int) = -1

    /**
     * getGroup must run first; otherwise groupTemplate is null and the !! throws a
     * NullPointerException.
     */
    override fun getGroupTexts(index: Int): Map<View, String> {
        bindGroupViewHolder(groupTemplate!!, index)
        return groupTemplate!!.textsMap
    }

    override fun getHeader(): View {
        return if (headerTemplate != null) {
            headerTemplate!!.displayView
        } else {
            headerTemplate = createHeaderViewHolder()
            headerTemplate!!.displayView
        }
    }

    /**
     * Needs getHeader to have created headerTemplate first, in the same way.
     */
    override fun getHeaderTexts(index: Int): Map<View, String> {
        bindHeaderViewHolder(headerTemplate!!, index)
        return headerTemplate!!.textsMap
    }

    override fun getItem(): View {
        return if (itemTemplate != null) {
            itemTemplate!!.displayView
        } else {
            itemTemplate = createItemViewHolder()
            itemTemplate!!.displayView
        }
    }

    // Indices past the last item produce blank rows
    override fun getItemTexts(index: Int): Map<View, String> {
        // getItem must run first. With 5 items, indices 0 to 4 bind real data, and index 5 or
        // above takes the blank path.
        return if (index < getItemsCount()) {
            bindItemViewHolder(itemTemplate!!, index)
            itemTemplate!!.textsMap
        } else {
            getEmptyItemTextsMap(itemTemplate!!)
        }
    }

    override fun getNumberOfUnplacedItems(): Int {
        return unplacedItems
    }

    override fun init(fillWithEmpty: Boolean) {
        this.fillWithEmpty = fillWithEmpty
    }

    /**
     * Without fill mode, the first index at or past the item count ends the table. With
     * fillWithEmpty this is always false, so blank rows keep coming.
     */
    override fun isLastItem(index: Int): Boolean {
        return !fillWithEmpty && index >= getItemsCount()
    }

    override fun notifyDataSetChanged() {
        // Does nothing until setListener has been called.
        listener?.notifyDataSetChanged()
    }

    override fun setListener(listener: PdfTableAdapter.Listener) {
        this.listener = listener
    }

    /**
     * True at the first index of each run of equal group numbers: groups 0, 0, 1 give true, false,
     * true. An index whose group is -1 never starts a group.
     */
    override fun shouldDisplayNewGroup(index: Int): Boolean {
        return getGroupOfChild(index) != -1 && (
            index == 0 || getGroupOfChild(index) != getGroupOfChild(index - 1)
            )
    }
}
