// Stand-in for the MPAndroidChart library (only the members the app calls), which no registry here serves.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public void setPosition(YAxisLabelPosition pos) {
        position = pos;
    }
}
