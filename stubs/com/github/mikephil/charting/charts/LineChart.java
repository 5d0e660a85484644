// Stand-in for MPAndroidChart 3.0.x, written for this project from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * A line chart view. Every onDraw works out the axis ranges from the data (or the set minimum and
 * maximum), places the plot area, and draws grid, axes, limit lines, lines and labels. It draws
 * the same way onto a bitmap or PDF canvas through View.draw once measured and laid out.
 */
public class LineChart extends View {
    /**
     * Draws a static line chart on a plain View: onDraw computes the axis ranges, places the plot
     * area, and then paints the grid, axes, limit lines, lines, labels and description in that
     * order. This stub has no touch, zoom, animation, highlighting or markers, unlike the
     * MPAndroidChart LineChart, which extends ViewGroup and supports these.
     */
    private static final String NO_DATA_TEXT = "No chart data available.";

    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mLeftTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightTransformer = new Transformer(mViewPortHandler);
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftTransformer);
    private LineData mData;
    /**
     * The grid background is on by default in this stub, unlike MPAndroidChart, where it is off
     * until setDrawGridBackground(true) is called.
     */
    private boolean mDrawGridBackground = true;
    private final float[] mExtraOffsets = new float[4];

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Utils.init(context);
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public LineData getData() {
        return mData;
    }

    /** Takes the data; it is drawn on the next invalidate. */
    public void setData(LineData data) {
        mData = data;
    }

    /** Lowest y of the data, 0 without data. */
    public float getYMin() {
        return mData == null || mData.getEntryCount() == 0 ? 0f : mData.getYMin();
    }

    public float getYMax() {
        return mData == null || mData.getEntryCount() == 0 ? 0f : mData.getYMax();
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Room in dp added around the plot area, besides what the labels need. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftTransformer : mRightTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) return;
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(Utils.convertDpToPixel(12f));
            mTextPaint.setColor(Color.DKGRAY);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        // Both y axes take their range from the y values of every data set in this stub, unlike
        // MPAndroidChart, which gives each axis only the sets that depend on it.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        placeContent();
        mLeftTransformer.prepare(mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum(),
                mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum());
        mRightTransformer.prepare(mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum(),
                mAxisRight.getAxisMinimum(), mAxisRight.getAxisMaximum());

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setPathEffect(null);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mViewPortHandler.getContentRect(), mPaint);
        }
        mXAxisRenderer.renderGridLines(canvas);
        drawYAxisLines(canvas, mAxisLeft, mLeftTransformer);
        drawYAxisLines(canvas, mAxisRight, mRightTransformer);
        mXAxisRenderer.renderAxisLine(canvas);
        drawLimitLines(canvas, mAxisLeft, mLeftTransformer);
        drawLimitLines(canvas, mAxisRight, mRightTransformer);
        drawData(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        drawYLabels(canvas, mAxisLeft, mLeftTransformer);
        drawYLabels(canvas, mAxisRight, mRightTransformer);
        // The legend is held but never drawn in this stub, unlike MPAndroidChart, which draws it
        // when enabled.
        drawDescription(canvas);
    }

    /** Sets the plot area: extra offsets plus the room the axis labels take. */
    private void placeContent() {
        // The plot area has no 15 dp minimum offset and leaves no room for a legend in this stub,
        // unlike MPAndroidChart, which applies both.
        float gap = Utils.convertDpToPixel(4f);
        float left = Utils.convertDpToPixel(mExtraOffsets[0]) + yLabelsWidth(mAxisLeft);
        float top = Utils.convertDpToPixel(mExtraOffsets[1]);
        float right = Utils.convertDpToPixel(mExtraOffsets[2]) + yLabelsWidth(mAxisRight);
        float bottom = Utils.convertDpToPixel(mExtraOffsets[3]);
        // Half a y label of room at both ends, so the end labels are not cut.
        float yHalf = Math.max(yLabelHeight(mAxisLeft), yLabelHeight(mAxisRight)) / 2f;
        float xHeight = 0f;
        float xHalfWidth = 0f;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            Paint paint = mXAxisRenderer.prepareLabelPaint();
            int lines = 0;
            for (float value : mXAxis.mEntries) {
                String label = mXAxis.getValueFormatter().getFormattedValue(value, mXAxis);
                if (label == null || label.isEmpty()) continue;
                String[] parts = label.split("\n");
                lines = Math.max(lines, parts.length);
                for (String part : parts) xHalfWidth = Math.max(xHalfWidth, paint.measureText(part) / 2f);
            }
            if (lines > 0) xHeight = lines * Utils.getLineHeight(paint) + gap;
        }
        if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            bottom += Math.max(xHeight, yHalf);
            top += yHalf;
        } else {
            top += Math.max(xHeight, yHalf);
            bottom += yHalf;
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(Math.max(left, xHalfWidth), top, Math.max(right, xHalfWidth), bottom);
    }

    private boolean drawsLabels(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private void prepareTextPaint(AxisBase axis) {
        mTextPaint.setTextSize(Utils.convertDpToPixel(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
    }

    private float yLabelsWidth(YAxis axis) {
        if (!drawsLabels(axis)) return 0f;
        prepareTextPaint(axis);
        float width = 0f;
        for (float value : axis.mEntries) {
            String label = axis.getValueFormatter().getFormattedValue(value, axis);
            if (label != null) width = Math.max(width, mTextPaint.measureText(label));
        }
        return width == 0f ? 0f : width + Utils.convertDpToPixel(8f);
    }

    private float yLabelHeight(YAxis axis) {
        if (!drawsLabels(axis)) return 0f;
        prepareTextPaint(axis);
        return Utils.getLineHeight(mTextPaint);
    }

    /** Grid lines, the zero line and the axis line of one y axis. */
    private void drawYAxisLines(Canvas canvas, YAxis axis, Transformer trans) {
        if (!axis.isEnabled()) return;
        float left = mViewPortHandler.contentLeft();
        float right = mViewPortHandler.contentRight();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        if (axis.isDrawGridLinesEnabled()) {
            mPaint.setColor(axis.getGridColor());
            mPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
            for (float value : axis.mEntries) {
                float y = trans.getPixelY(value);
                canvas.drawLine(left, y, right, y, mPaint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && axis.getAxisMinimum() <= 0f && axis.getAxisMaximum() >= 0f) {
            mPaint.setColor(Color.GRAY);
            mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            float y = trans.getPixelY(0f);
            canvas.drawLine(left, y, right, y, mPaint);
        }
        mPaint.setColor(axis.getAxisLineColor());
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        float x = axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
        canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mPaint);
    }

    private void drawLimitLines(Canvas canvas, YAxis axis, Transformer trans) {
        float gap = Utils.convertDpToPixel(4f);
        for (LimitLine line : axis.getLimitLines()) {
            if (!line.isEnabled()) continue;
            float y = trans.getPixelY(line.getLimit());
            if (y < mViewPortHandler.contentTop() - 0.5f || y > mViewPortHandler.contentBottom() + 0.5f) continue;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(Utils.convertDpToPixel(line.getLineWidth()));
            float[] dash = line.getDash();
            mPaint.setPathEffect(dash == null ? null : new DashPathEffect(new float[] {
                    Utils.convertDpToPixel(dash[0]), Utils.convertDpToPixel(dash[1])},
                    Utils.convertDpToPixel(dash[2])));
            mPath.reset();
            mPath.moveTo(mViewPortHandler.contentLeft(), y);
            mPath.lineTo(mViewPortHandler.contentRight(), y);
            canvas.drawPath(mPath, mPaint);
            mPaint.setPathEffect(null);

            String label = line.getLabel();
            if (label == null || label.isEmpty()) continue;
            mTextPaint.setTextSize(Utils.convertDpToPixel(line.getTextSize()));
            mTextPaint.setColor(line.getTextColor());
            LimitLine.LimitLabelPosition position = line.getLabelPosition();
            boolean onLeft = position == LimitLine.LimitLabelPosition.LEFT_TOP
                    || position == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
            boolean onTop = position == LimitLine.LimitLabelPosition.LEFT_TOP
                    || position == LimitLine.LimitLabelPosition.RIGHT_TOP;
            mTextPaint.setTextAlign(onLeft ? Paint.Align.LEFT : Paint.Align.RIGHT);
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            float x = onLeft ? mViewPortHandler.contentLeft() + gap : mViewPortHandler.contentRight() - gap;
            float baseline = onTop ? y - gap / 2f - metrics.descent : y + gap / 2f - metrics.ascent;
            canvas.drawText(label, x, baseline, mTextPaint);
        }
    }

    /** The lines, each point joined to the next in list order, clipped to the plot area. */
    private void drawData(Canvas canvas) {
        canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mPaint.setPathEffect(null);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        for (ILineDataSet set : mData.getDataSets()) {
            List<Entry> values = set.getValues();
            if (values.size() > 1) {
                mPath.reset();
                for (int i = 0; i < values.size(); i++) {
                    // Every data set is mapped through the left transformer in this stub, unlike
                    // MPAndroidChart, which uses the transformer of each set's axis dependency.
                    float x = mLeftTransformer.getPixelX(values.get(i).getX());
                    float y = mLeftTransformer.getPixelY(values.get(i).getY());
                    if (i == 0) mPath.moveTo(x, y);
                    else mPath.lineTo(x, y);
                }
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(set.getColor());
                mPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
                // Only straight segments are drawn here: no value text, fill, cubic or stepped
                // modes, unlike MPAndroidChart, which draws value text by default and supports
                // those modes.
                canvas.drawPath(mPath, mPaint);
            }
            if (!set.isDrawCirclesEnabled()) continue;
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < values.size(); i++) {
                float x = mLeftTransformer.getPixelX(values.get(i).getX());
                float y = mLeftTransformer.getPixelY(values.get(i).getY());
                mPaint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, Utils.convertDpToPixel(set.getCircleRadius()), mPaint);
                mPaint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(x, y, Utils.convertDpToPixel(set.getCircleHoleRadius()), mPaint);
            }
        }
        canvas.restore();
    }

    private void drawYLabels(Canvas canvas, YAxis axis, Transformer trans) {
        if (!drawsLabels(axis)) return;
        prepareTextPaint(axis);
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        float gap = Utils.convertDpToPixel(4f);
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? mViewPortHandler.contentLeft() - gap : mViewPortHandler.contentRight() + gap;
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        for (float value : axis.mEntries) {
            String label = axis.getValueFormatter().getFormattedValue(value, axis);
            if (label == null || label.isEmpty()) continue;
            float y = trans.getPixelY(value) - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(label, x, y, mTextPaint);
        }
    }

    private void drawDescription(Canvas canvas) {
        String text = mDescription.getText();
        if (!mDescription.isEnabled() || text == null || text.isEmpty()) return;
        mTextPaint.setTextSize(Utils.convertDpToPixel(mDescription.getTextSize()));
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        float gap = Utils.convertDpToPixel(4f);
        canvas.drawText(text, getWidth() - Utils.convertDpToPixel(mExtraOffsets[2]) - gap,
                getHeight() - gap - mTextPaint.getFontMetrics().descent, mTextPaint);
    }
}
