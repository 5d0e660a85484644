// Stand-in for MPAndroidChart 3.0.x, written for this project from its callers.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the x axis: grid lines, the axis line and the labels. Subclasses can change how one label
 * is drawn by overriding drawLabel.
 */
public class XAxisRenderer {
    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) return;
        mLinePaint.setColor(mXAxis.getGridColor());
        // The grid line width is fixed at 0.5 dp in this stub; the library reads it from the
        // axis's grid line width setting.
        mLinePaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        for (float value : mXAxis.mEntries) {
            float x = mTrans.getPixelX(value);
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mLinePaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled()) return;
        mLinePaint.setColor(mXAxis.getAxisLineColor());
        mLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mLinePaint);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        prepareLabelPaint();
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        // The label gap is fixed at 4 dp here; the library takes the distance from the axis's y
        // offset instead.
        float gap = Utils.convertDpToPixel(4f);
        float y = bottom ? mViewPortHandler.contentBottom() + gap : mViewPortHandler.contentTop() - gap;
        MPPointF anchor = new MPPointF(0.5f, bottom ? 0f : 1f);
        for (float value : mXAxis.mEntries) {
            String label = mXAxis.getValueFormatter().getFormattedValue(value, mXAxis);
            if (label == null || label.isEmpty()) continue;
            drawLabel(c, label, mTrans.getPixelX(value), y, anchor, 0f);
        }
    }

    /** Sets the label paint from the axis; the chart also uses it to measure labels. */
    public Paint prepareLabelPaint() {
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(mXAxis.getTextSize()));
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        return mAxisLabelPaint;
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor,
            float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }
}
