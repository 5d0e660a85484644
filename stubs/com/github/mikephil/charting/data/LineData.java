// Stand-in for MPAndroidChart 3.0.x, written for this project from its callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** All lines of a chart, and the extent of their points. */
public class LineData {
    private final List<ILineDataSet> mDataSets;

    public LineData(List<? extends ILineDataSet> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<>() : new ArrayList<>(dataSets);
    }

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : mDataSets) count += set.getValues().size();
        return count;
    }

    /** Float.MAX_VALUE when there are no points, so it never wins a min against a real value. */
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (ILineDataSet set : mDataSets) for (Entry e : set.getValues()) min = Math.min(min, e.getY());
        return min;
    }

    /** -Float.MAX_VALUE when there are no points. */
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : mDataSets) for (Entry e : set.getValues()) max = Math.max(max, e.getY());
        return max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (ILineDataSet set : mDataSets) for (Entry e : set.getValues()) min = Math.min(min, e.getX());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : mDataSets) for (Entry e : set.getValues()) max = Math.max(max, e.getX());
        return max;
    }
}
