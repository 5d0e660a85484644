package pl.miberen.report.sdk.pdf.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import pl.miberen.report.sdk.R;
import pl.miberen.report.sdk.pdf.table.utils.base.PdfTableAdapter;
import pl.miberen.report.sdk.pdf.table.utils.base.Separator;

/**
 * A table for PDF pages. It holds no child views: when laid out it places the adapter's header, groups and items
 * until its height is used up, tells the adapter how many items it placed (the page then makes a further page for
 * the rest), and draws the placed rows from the adapter's template views straight on the page canvas.
 * Written in Java so Kotlin callers may use both setAdapter(adapter) and adapter = adapter.
 */
public class PdfTable extends View implements PdfTableAdapter.Listener {
    /** Space between column sets when the adapter asks for several side by side. */
    private static final int COLUMN_SET_GAP = 50;

    private final List<Row> rows = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    private final int borderSize;
    private PdfTableAdapter adapter;

    public PdfTable(Context context) {
        this(context, null);
    }

    public PdfTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.separator));
        borderSize = (int) context.getResources().getDimension(R.dimen.pdf_table_border_size);
    }

    public PdfTableAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PdfTableAdapter adapter) {
        this.adapter = adapter;
        adapter.setListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        rows.clear();
        if (adapter != null) {
            placeRows(right - left, bottom - top);
        }
    }

    private void placeRows(int width, int height) {
        adapter.init(false);
        int sets = Math.max(1, adapter.getColumnCount());
        int setWidth = (width - (sets - 1) * COLUMN_SET_GAP) / sets;
        int index = 0;
        for (int set = 0; set < sets && (set == 0 || !adapter.isLastItem(index)); set++) {
            int x = set * (setWidth + COLUMN_SET_GAP);
            int y = place(prepare(adapter.getHeader(), adapter.getHeaderTexts(set), setWidth), x, 0);
            int firstIndex = index;
            while (!adapter.isLastItem(index)) {
                Row group = adapter.shouldDisplayNewGroup(index)
                        ? prepare(adapter.getGroup(), adapter.getGroupTexts(index), setWidth) : null;
                Row item = prepare(adapter.getItem(), adapter.getItemTexts(index), setWidth);
                int needed = (group == null ? 0 : group.height) + item.height;
                // Each column set takes at least one item, so an item taller than the page cannot add pages forever.
                if (y + needed > height && index > firstIndex) {
                    break;
                }
                if (group != null) {
                    y = place(group, x, y);
                }
                y = place(item, x, y);
                index++;
            }
        }
        adapter.finishPage(index);
    }

    /** The adapter refills one shared map per template, so the texts are split into a map of the row's own. */
    private Row prepare(View template, Map<View, String> texts, int width) {
        Map<View, Pair<Integer, Integer>> positions = PdfViewUtils.INSTANCE.getSizeAndRelativePositions(template, width, 0);
        Map<View, Integer> widths = new HashMap<>();
        for (Map.Entry<View, Pair<Integer, Integer>> entry : positions.entrySet()) {
            widths.put(entry.getKey(), entry.getValue().getFirst());
        }
        Map<View, String> lines = PdfViewUtils.INSTANCE.splitTexts(template, texts, widths);
        return new Row(template, positions, lines, width, PdfViewUtils.INSTANCE.calculateHeight(template, lines, 0));
    }

    private int place(Row row, int x, int y) {
        row.x = x;
        row.y = y;
        rows.add(row);
        return y + row.height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Row row : rows) {
            canvas.save();
            canvas.translate(row.x, row.y);
            drawView(canvas, row, row.view, 0, row.height);
            canvas.drawRect(0, 0, row.width, borderSize, borderPaint);
            canvas.drawRect(0, row.height, row.width, row.height + borderSize, borderPaint);
            canvas.drawRect(0, 0, borderSize, row.height, borderPaint);
            canvas.drawRect(row.width - borderSize, 0, row.width, row.height, borderPaint);
            canvas.restore();
        }
    }

    /** Mirrors PdfViewUtils.calculateHeight: a horizontal layout's children share its height, a vertical one's stack. */
    private void drawView(Canvas canvas, Row row, View view, int top, int height) {
        if (view instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) view;
            boolean horizontal = layout.getOrientation() == LinearLayout.HORIZONTAL;
            int childTop = top + layout.getPaddingTop();
            int childHeight = height - layout.getPaddingTop() - layout.getPaddingBottom();
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (horizontal) {
                    drawView(canvas, row, child, childTop, childHeight);
                } else {
                    int h = PdfViewUtils.INSTANCE.calculateHeight(child, row.texts, 0);
                    drawView(canvas, row, child, childTop, h);
                    childTop += h;
                }
            }
        } else if (view instanceof TextView) {
            drawText(canvas, (TextView) view, row.positions.get(view), row.texts.get(view), top);
        } else if (view instanceof Separator) {
            Pair<Integer, Integer> position = row.positions.get(view);
            Paint paint = new Paint();
            paint.setColor(((Separator) view).getColor());
            canvas.drawRect(position.getSecond(), top, position.getSecond() + position.getFirst(), top + height, paint);
        }
    }

    /** Lines sit in slots as tall as PdfViewUtils counts them (twice the letter height), placed by the view's gravity. */
    private void drawText(Canvas canvas, TextView view, Pair<Integer, Integer> position, String text, int top) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(view.getTypeface());
        paint.setTextSize(view.getTextSize());
        paint.setColor(view.getCurrentTextColor());
        int left = position.getSecond() + view.getPaddingStart();
        int available = position.getFirst() - view.getPaddingStart() - view.getPaddingEnd();
        int gravity = Gravity.getAbsoluteGravity(view.getGravity(), getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int lineTop = top + view.getPaddingTop();
        for (String line : text.split("\n")) {
            Rect bounds = new Rect();
            paint.getTextBounds(line + "Aj", 0, line.length() + 2, bounds);
            int lineHeight = 2 * bounds.height();
            float lineWidth = paint.measureText(line);
            float x = gravity == Gravity.CENTER_HORIZONTAL ? left + (available - lineWidth) / 2
                    : gravity == Gravity.RIGHT ? left + available - lineWidth : left;
            canvas.drawText(line, x, lineTop + (lineHeight - bounds.height()) / 2f - bounds.top, paint);
            lineTop += lineHeight;
        }
    }

    /** One placed row: its template, the positions and split texts of its views, and where it sits in the table. */
    private static final class Row {
        final View view;
        final Map<View, Pair<Integer, Integer>> positions;
        final Map<View, String> texts;
        final int width;
        final int height;
        int x;
        int y;

        Row(View view, Map<View, Pair<Integer, Integer>> positions, Map<View, String> texts, int width, int height) {
            this.view = view;
            this.positions = positions;
            this.texts = texts;
            this.width = width;
            this.height = height;
        }
    }
}
