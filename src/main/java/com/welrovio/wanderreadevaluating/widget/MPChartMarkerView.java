/*
 * Passes the context and layout resource straight to MarkerView and adds no behaviour of its own.
 */
package com.welrovio.wanderreadevaluating.widget;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

/**
 * MPAndroidChart: 点击柱子时显示的标记，内容来自传入的布局
 */
public class MPChartMarkerView extends MarkerView {

    public MPChartMarkerView(Context context, int layoutRes) {
        super(context, layoutRes);
    }
}
