// Stand-in for the MPAndroidChart library (only the members the app calls), which no registry here serves.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public void setPosition(YAxisLabelPosition pos) {
    }
}
