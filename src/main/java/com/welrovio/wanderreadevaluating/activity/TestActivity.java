/*
 * Test screen whose button opens the update dialog with a version label, sample update notes and a
 * download address.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.github.mikephil.charting.charts.BarChart;
import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.base.BaseActivity;

import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * 测试界面
 */
public class TestActivity extends BaseActivity {
    private Button btnAboutus;
    //ColumnChartView中的属性
    private ColumnChartData mColumnChartData;
    ColumnChartView columnChartView;
    /**
     * Ten labels: the five skill names, listed twice.
     */
    public static final String[] xValues = new String[]{"参与度", "准确性", "流利度", "理解力", "交流", "参与度", "准确性", "流利度", "理解力", "交流"};

    /**
     * The click handler turns each 。 into a line break, so each numbered item shows on its own
     * line.
     */
    private String updateContent = "1,测的哈萨克是单人沙发。2,的德国瑞典德国梵蒂冈的公司。3,郭德纲fdfdfsfsff ds是方式方法。";

    private BarChart barChart1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        btnAboutus = findViewById(R.id.btn_aboutus);
        btnAboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upDateDialogShow("V2.4", updateContent.replace("。", "\n"), "http://download.example");
            }
        });
    }


}
