/*
 * Supplies a spinner with one row per Grade, showing each grade's name in the platform's simple
 * spinner layouts. getView builds the closed spinner's view and getDropDownView builds the open
 * list's rows, and both go through bindView with a different layout. The item id is just the
 * position, so ids shift whenever the list changes.
 */
package com.welrovio.wanderreadevaluating.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrovio.wanderreadevaluating.bean.Grade;

import java.util.List;

/**
 * @FileName:com.welrovio.wanderreadevaluating.adapter.MySpinnerAdapter
 * @Description: 年级下拉列表适配器
 * The list is kept by reference, so callers fill it in place and then notify this adapter.
 */
public class MySpinnerAdapter extends BaseAdapter {
    private Context context;
    private List<Grade> gradeList;

    public MySpinnerAdapter(Context context, List<Grade> gradeList) {
        this.context = context;
        this.gradeList = gradeList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner asks for no rows and getItem and bindView
        // are not reached.
        return gradeList == null ? 0 : gradeList.size();
    }

    @Override
    public Object getItem(int position) {
        return gradeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindView(int position, View convertView, ViewGroup parent, int layoutRes) {
        // Both framework layouts are a single TextView with id text1.
        if (convertView == null) {
            // A recycled convertView is reused as is. Only when there is none is the layout
            // inflated, with attachToRoot false, because the spinner adds the returned view
            // itself.
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        TextView txtGrade = convertView.findViewById(android.R.id.text1);
        txtGrade.setText(gradeList.get(position).getName());
        return convertView;
    }
}
