// Stand-in for MPAndroidChart 3.0.x, written for this project from its callers.
package com.github.mikephil.charting.utils;

/** Maps values of one axis pair onto pixels of the plot area. */
public class Transformer {
    private final ViewPortHandler mViewPortHandler;
    private float mXMin;
    private float mXRange = 1f;
    private float mYMin;
    private float mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Called by the chart on each draw, once the axis ranges are known. */
    public void prepare(float xMin, float xMax, float yMin, float yMax) {
        mXMin = xMin;
        mXRange = xMax - xMin == 0f ? 1f : xMax - xMin;
        mYMin = yMin;
        mYRange = yMax - yMin == 0f ? 1f : yMax - yMin;
    }

    public float getPixelX(float x) {
        float width = mViewPortHandler.contentRight() - mViewPortHandler.contentLeft();
        return mViewPortHandler.contentLeft() + (x - mXMin) / mXRange * width;
    }

    public float getPixelY(float y) {
        float height = mViewPortHandler.contentBottom() - mViewPortHandler.contentTop();
        return mViewPortHandler.contentBottom() - (y - mYMin) / mYRange * height;
    }
}
