package pl.miberen.report.sdk.pdf.table.utils.base;

import android.view.View;

import java.util.Map;

/**
 * What a PdfTable asks of its data: one reused template view per row kind (header, group, item) and the texts to
 * put in its TextViews for each index. Written in Java so Kotlin callers may use both the call and the property
 * form (getNumberOfUnplacedItems() and numberOfUnplacedItems).
 */
public interface PdfTableAdapter {

    /** Told by the table how many items it placed on its page; the rest is what the next page must show. */
    void finishPage(int placedItems);

    /** Number of column sets drawn side by side; -1 means a single set over the whole width. */
    int getColumnCount();

    View getGroup();

    /** Group of the item at index, -1 when the item has none. */
    int getGroupOfChild(int index);

    Map<View, String> getGroupTexts(int index);

    View getHeader();

    Map<View, String> getHeaderTexts(int index);

    int getHeadersCount();

    View getItem();

    Map<View, String> getItemTexts(int index);

    int getItemsCount();

    /** Items the last finishPage left for later pages. */
    int getNumberOfUnplacedItems();

    /** Called by the table before it places rows; with fillWithEmpty the table may fill its page with blank rows. */
    void init(boolean fillWithEmpty);

    boolean isEmpty();

    /** True once index is past the rows the table should draw. */
    boolean isLastItem(int index);

    void notifyDataSetChanged();

    void setListener(Listener listener);

    /** True when a group row goes before the item at index. */
    boolean shouldDisplayNewGroup(int index);

    /** Lets the table lay itself out again when the data changes. */
    interface Listener {
        void notifyDataSetChanged();
    }
}
