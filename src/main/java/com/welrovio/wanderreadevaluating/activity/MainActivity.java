/*
 * Main shell pairing a BottomNavigationView with a three-page ViewPager fed by FragmentAdapter. A
 * tap on an item and a swipe of the pager both run resetIcon and then switchMenu, which keeps the
 * selected icon, the current page and the title in step. A "postion" extra of 1 in the launching
 * Intent, or an onNext call from HomeFragment, opens page 1 through initButtom. Two Back presses
 * within 2000 ms end the process, and onResume reloads mUserInfo from userSp.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.adapter.FragmentAdapter;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.bean.UserInfo;
import com.welrovio.wanderreadevaluating.fragment.HomeFragment;

public class MainActivity extends BaseActivity implements HomeFragment.OnManyListener {
    private BottomNavigationView navigation;
    private ViewPager mViewPager;
    private String home = "首页";
    private String yuedu = "阅读评价";
    private String me = "我的";
    private UserInfo mUserInfo;
    private int postion;
    /**
     * Time of the last Back press in milliseconds; starting at 0 makes the first press always show
     * the toast.
     */
    long temptime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        txtTitle.setText(home);
        imgGoBack.setVisibility(View.GONE);
        initView();
        initData();
    }

    public void initView() {
        navigation = (BottomNavigationView) findViewById(R.id.nav_view);
        // A null tint list draws the menu icons in their own colours, which is why the selected
        // and normal states are shown by swapping drawables.
        navigation.setItemIconTintList(null);
        FragmentAdapter mFragmentAdapter = new FragmentAdapter(
                getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mFragmentAdapter);
        setNavigation();
    }

    public void setNavigation() {
        navigation
                .setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(
                            MenuItem item) {
                        resetIcon();
                        switchMenu(item);
                        // Returning true lets the navigation view mark the tapped item as checked.
                        return true;
                    }
                });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                resetIcon();
                // A tap also reaches this listener, because switchMenu's setCurrentItem changes
                // the page, so switchMenu runs once from the tap and once from the page change.
                navigation.getMenu().getItem(i).setChecked(true);
                switchMenu(navigation.getMenu().getItem(i));
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 点击后切换相应的菜单及页面
     *
     * @param item 点击的菜单项
     */
    private void switchMenu(MenuItem item) {
        // The three menu ids map to pages 0, 1 and 2. Any other id leaves the page and title
        // unchanged, but the icons reset by resetIcon stay in their normal state.
        switch (item.getItemId()) {
            case R.id.navigation_home://首页
                item.setIcon(R.mipmap.home_shouye_select);
                mViewPager.setCurrentItem(0);
                txtTitle.setText(home);
                break;
            case R.id.navigation_show://阅读评价
                mViewPager.setCurrentItem(1);
                item.setIcon(R.mipmap.home_pingjia_select);
                txtTitle.setText(yuedu);
                break;
            case R.id.navigation_notice://我的
                mViewPager.setCurrentItem(2);
                item.setIcon(R.mipmap.home_wode_select);
                txtTitle.setText(me);
                break;
        }
    }

    /**
     * 重置所有的Icon
     */
    private void resetIcon() {
        navigation.getMenu().findItem(R.id.navigation_home).setIcon(R.mipmap.home_shouye_nomal);
        navigation.getMenu().findItem(R.id.navigation_show).setIcon(R.mipmap.home_pingjia_nomal);
        navigation.getMenu().findItem(R.id.navigation_notice).setIcon(R.mipmap.home_wode_nomal);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            postion = intent.getIntExtra("postion", 0);
            // Only a value of 1 acts; any other value, and a missing extra that defaults to 0,
            // leaves the pager on page 0.
            if (postion == 1) {
                initButtom(1);
            }
        }
    }

    /**
     * 双击返回键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a press at 10000 ms shows the toast and is stored; a second press at
            // 11500 ms (1500 ms later) exits, while one at 12500 ms (2500 ms later) shows the
            // toast again.
            if ((System.currentTimeMillis() - temptime) > 2000) {
                Toast.makeText(this, "请再按一次返回退出", Toast.LENGTH_SHORT).show();
                temptime = System.currentTimeMillis();
            } else {
                myApplication.finish();
                System.exit(0);
                super.onBackPressed();
            }
        } else  {
            // Keys other than a Back key-down go to the default handling; the Back branch above
            // returns false.
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onNext(int pos) {
        initButtom(1);
    }

    /**
     * Only the home icon is reset here, and the title is always set to the reading-evaluation
     * label whatever pos is. When the page actually changes, the pager listener then resets all
     * icons and runs switchMenu.
     */
    public void initButtom(int pos) {
        navigation.getMenu().findItem(R.id.navigation_home).setIcon(R.mipmap.home_shouye_nomal);
        mViewPager.setCurrentItem(pos);
        txtTitle.setText(yuedu);
    }

    @Override
    protected void onResume() {
        // Reloaded on every resume, so a user saved by LoginActivity is picked up when this screen
        // comes back to the front.
        mUserInfo = userSp.get();
        super.onResume();
    }
}
