// Stand-in for MPAndroidChart 3.0.x, written for this project from its callers.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis value into its label. One method, so Kotlin callers can pass a lambda. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
