/*
 * Shows one screen by inflating activity_general_report and keeps no state or behavior of its own.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovio.wanderreadevaluating.R;

public class GeneralReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_report);
    }
}
