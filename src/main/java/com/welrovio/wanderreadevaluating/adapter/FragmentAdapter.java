/*
 * Serves three page fragments to a pager: position 0 is HomeFragment, 1 is ReadEvaluationFragment
 * and 2 is NoticeFragment, and getCount reports 3.
 */
package com.welrovio.wanderreadevaluating.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welrovio.wanderreadevaluating.fragment.HomeFragment;
import com.welrovio.wanderreadevaluating.fragment.NoticeFragment;
import com.welrovio.wanderreadevaluating.fragment.ReadEvaluationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页、阅读测评、通知页面的适配器
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;


    /**
     * All three fragments are built once here. FragmentPagerAdapter asks getItem only for a page
     * the FragmentManager does not already hold, so these are the instances the pager attaches.
     */
    public FragmentAdapter(FragmentManager fm) {
        super(fm);
        mFragments = new ArrayList<>();
        mFragments.add(new HomeFragment());
        mFragments.add(new ReadEvaluationFragment());
        mFragments.add(new NoticeFragment());
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = mFragments.get(0);
                break;
            case 1:
                fragment = mFragments.get(1);
                break;
            case 2:
                fragment = mFragments.get(2);
                break;
            case 3:
                fragment = mFragments.get(3);
                break;
        }
        return fragment;
    }


    @Override
    public int getCount() {
        // The count follows the list, so each page added must come with a fragment in the
        // constructor and a matching case in getItem.
        return mFragments.size();
    }
}
