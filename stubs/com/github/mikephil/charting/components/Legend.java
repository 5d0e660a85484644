// Stand-in for MPAndroidChart 3.0.x, written for this project from its callers.
package com.github.mikephil.charting.components;

/** Held by the chart but not drawn: every caller turns it off. */
public class Legend extends ComponentBase {
}
