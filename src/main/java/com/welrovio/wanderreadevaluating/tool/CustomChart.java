/*
 * Draws two data series side by side as grouped bars on an MPAndroidChart BarChart. setTwoBarChart
 * styles the chart, axes and legend, and sizes the left axis from both series. It then hands the
 * values to setTwoBarChartData, which either refills the chart's two existing data sets or builds
 * new ones, and lays the bars out in groups. The three lists are read by index and must line up,
 * and the first x value becomes the chart's left edge.
 */
package com.welrovio.wanderreadevaluating.tool;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.widget.MPChartMarkerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MPAndroidChart: 表格生成类
 */
public class CustomChart {

    /**
     * MPAndroidChart: 设置表格显示属性
     * @param barChart
     * @param Xtitle
     * @param data1
     * @param data2
     * @param Ytitle1
     * @param Ytitle2
     */
    public static void setTwoBarChart(BarChart barChart, List<Integer> Xtitle, List<Float> data1, List<Float> data2, String Ytitle1, String Ytitle2){

        //设置表格的相关属性
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(true);
        barChart.setExtraBottomOffset(10f);
        barChart.setExtraTopOffset(30f);

        //设置显示点击触发的数值
        MPChartMarkerView markerView = new MPChartMarkerView(barChart.getContext(), R.layout.custom_marker_view);
        barChart.setMarker(markerView);


        //设置X轴的数据
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // One label per x value; with centered labels and granularity 1 they fall in the middle of
        // each group.
        xAxis.setLabelCount(Xtitle.size());
        xAxis.setCenterAxisLabels(true);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                    // Truncates the axis position, so a label centered at 1.5 reads 1, matching
                    // the group that starts at x = 1.
                    return String.valueOf((int)value);
            }
        });

        //设置Y轴左边的数据
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        // Top is 10% above the larger of the two maxima, e.g. maxima 40 and 50 give 55;
        // Collections.max throws NoSuchElementException on an empty list.
        leftAxis.setAxisMaximum((float) (1.1 * (Collections.max(data1)>Collections.max(data2)?Collections.max(data1):Collections.max(data2))));
        // Bottom is a tenth of the smaller of the two minima, e.g. minima 20 and 30 give 2.
        leftAxis.setAxisMinimum((float) (0.1 * (Collections.min(data1)<Collections.min(data2)?Collections.min(data1):Collections.min(data2))));


        barChart.getAxisRight().setEnabled(false);

        //设置表格的图标
        Legend legend = barChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setTextSize(12f);


        //将数据设置到表格中
        setTwoBarChartData(barChart, Xtitle, data1, data2, Ytitle1, Ytitle2);

        //设置表格的动画属性
        barChart.animateX(1500);


        //让表格在数据更新之后重绘
        barChart.invalidate();
    }


    /**
     * MPAndroidChart: 将数据设置到表格中
     * @param barChart
     * @param Xtitle
     * @param data1
     * @param data2
     * @param ytitle1
     * @param ytitle2
     */
    private static void setTwoBarChartData(BarChart barChart, List<Integer> Xtitle, List<Float> data1, List<Float> data2, String ytitle1, String ytitle2){

        //存储数据的容器
        ArrayList<BarEntry> yValues1 = new ArrayList<>();
        ArrayList<BarEntry> yValues2 = new ArrayList<>();

        // Iterates by data1's size, so Xtitle and data2 need at least as many entries or get
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < data1.size(); i++) {
            yValues1.add(new BarEntry(Xtitle.get(i), data1.get(i)));
            yValues2.add(new BarEntry(Xtitle.get(i),data2.get(i)));
        }


        // Reusing the existing sets keeps their colors and labels, so ytitle1 and ytitle2 only
        // take effect when the chart has no data yet; this branch reads two data sets by index.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0){

            BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            BarDataSet set2 = (BarDataSet) barChart.getData().getDataSetByIndex(1);

            set1.setValues(yValues1);
            set2.setValues(yValues2);

            // Both notifications are needed so the data recalculates its bounds and the chart
            // picks up the new values.
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        }else {

            BarDataSet set1 = new BarDataSet(yValues1,ytitle1);
            BarDataSet set2 = new BarDataSet(yValues2,ytitle2);
            //设置表格的颜色
            set1.setColor(Color.rgb(255, 46, 75));
            set2.setColor(Color.rgb(48, 168, 166));
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            dataSets.add(set2);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.9f);

            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Shows bar values with at most two decimals and no trailing zeros, e.g. 12.50
                    // shows as 12.5.
                    return StringUtils.double2String(value,2);
                }
            });

            barChart.setData(data);
        }

        //设置分组和间距
        float groupSpace = 0.04f;
        float barSpace = 0.03f;
        float barWidth = 0.45f;
        // Runs after either branch. Each group is 2 × (0.45 + 0.03) + 0.04 = 1.0 x units wide, so
        // groups sit one unit apart.
        barChart.getBarData().setBarWidth(barWidth);
        barChart.getXAxis().setAxisMinimum(Xtitle.get(0));
        // Right edge is the first x plus one group width per label, e.g. x values 1, 2, 3 give an
        // axis from 1 to 4.
        barChart.getXAxis().setAxisMaximum(barChart.getBarData().getGroupWidth(groupSpace, barSpace) * Xtitle.size() + Xtitle.get(0));
        // groupBars moves each entry's x so that pairs start at the first x value; without it both
        // bars of a pair would overlap at the same x.
        barChart.groupBars(Xtitle.get(0), groupSpace, barSpace);

    }


}
