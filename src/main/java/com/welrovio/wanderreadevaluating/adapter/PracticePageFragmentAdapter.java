/*
 * Feeds a ViewPager with one PracticeFragment per Practice. FragmentStatePagerAdapter creates
 * pages on demand and keeps only saved state for pages it drops.
 */
package com.welrovio.wanderreadevaluating.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welrovio.wanderreadevaluating.base.PracticeFragment;
import com.welrovio.wanderreadevaluating.bean.Practice;

import java.util.List;

public class PracticePageFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Practice> practiceList;
    private Activity activity;

    private Context mContext;

    public PracticePageFragmentAdapter(FragmentManager fm, List<Practice> practiceList, Context mContext) {
        super(fm);
        this.mContext=mContext;
        this.practiceList = practiceList;
    }

    @Override
    public Fragment getItem(int position) {

        Log.i("test2018107","getitem=position."+position);
        // Each page gets its index together with the whole list, so the fragment picks its own
        // Practice.
        return PracticeFragment.newInstance(position,practiceList,activity);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return practiceList == null ? 0 : practiceList.size();
    }
}
