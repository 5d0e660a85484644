// Stand-in for MPAndroidChart 3.0.x, written for this project from its callers.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings shared by both axes, and the range and label values the chart works out for them on
 * each draw (see calculate).
 */
public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter mValueFormatter;
    private boolean mCustomMinimum;
    private boolean mCustomMaximum;
    private boolean mDrawGridLines = true;
    private boolean mDrawLabels = true;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private int mAxisLineColor = Color.GRAY;
    private int mGridColor = Color.LTGRAY;
    private final List<LimitLine> mLimitLines = new ArrayList<>();

    protected float mAxisMinimum;
    protected float mAxisMaximum;
    /** Label values in axis units, from the last calculate. */
    public float[] mEntries = new float[0];

    /** Without a formatter set, labels show the value with up to two decimals. */
    public IAxisValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            mValueFormatter = (value, axis) -> {
                String text = String.format(java.util.Locale.getDefault(), "%.2f", value);
                return text.replaceAll("[.,]?0+$", "");
            };
        }
        return mValueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    /** A set minimum stays fixed; otherwise the chart takes it from the data. */
    public void setAxisMinimum(float min) {
        mCustomMinimum = true;
        mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        mCustomMaximum = true;
        mAxisMaximum = max;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    /** With force, exactly count labels spread evenly from minimum to maximum. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(1, count);
        mForceLabels = force;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    /** Sets the range from the data where none was set, then the label values. */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomMinimum) mAxisMinimum = dataMin;
        if (!mCustomMaximum) mAxisMaximum = dataMax;
        if (mAxisMaximum - mAxisMinimum <= 0f) {
            // A flat range still needs some height to map values onto.
            if (!mCustomMaximum) mAxisMaximum = mAxisMinimum + 1f;
            else if (!mCustomMinimum) mAxisMinimum = mAxisMaximum - 1f;
        }
        mEntries = computeEntries(mAxisMinimum, mAxisMaximum);
    }

    private float[] computeEntries(float min, float max) {
        double range = (double) max - min;
        if (!(range > 0) || Double.isInfinite(range)) return new float[] {min};
        if (mForceLabels) {
            if (mLabelCount == 1) return new float[] {min};
            float[] out = new float[mLabelCount];
            for (int i = 0; i < mLabelCount; i++) out[i] = (float) (min + range * i / (mLabelCount - 1));
            return out;
        }
        // A round step (1, 2 or 5 times a power of ten), with labels on its multiples.
        double raw = range / mLabelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / magnitude;
        double step = (fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10) * magnitude;
        long first = (long) Math.ceil(min / step);
        long last = (long) Math.floor(max / step);
        int n = (int) Math.max(0, last - first + 1);
        float[] out = new float[n];
        for (int i = 0; i < n; i++) out[i] = (float) ((first + i) * step) + 0f; // + 0f turns -0 into 0
        return out;
    }
}
