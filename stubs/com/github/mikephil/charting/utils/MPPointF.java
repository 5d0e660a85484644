// Stand-in for MPAndroidChart 3.0.x, written for this project from its callers.
package com.github.mikephil.charting.utils;

/** A point; as a text anchor, x and y are fractions of the text's width and height (0.5 = centre). */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
