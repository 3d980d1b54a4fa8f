// Stand-in for the MPAndroidChart library (only the members the app calls), which no registry here serves.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** The entries matter only when drawing, which this stand-in does not do. */
public class BarDataSet implements IBarDataSet {

    public BarDataSet(List<BarEntry> values, String label) {
    }

    public void setValues(List<BarEntry> values) {
    }

    public void setColor(int color) {
    }
}
