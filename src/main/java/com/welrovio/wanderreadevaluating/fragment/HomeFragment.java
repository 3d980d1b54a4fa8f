/*
 * Runs the home screen: a two-page image banner with a sliding indicator dot, three menu icons
 * whose targets depend on login state, and a list of recommended books. onActivityCreated looks up
 * views, builds the banner pages and dots, attaches an adapter over the empty book list, sizes the
 * views, and then starts two network requests. Their results come back through two Handlers: the
 * book handler only calls notifyDataSetChanged, relying on the control to change the list it
 * shares with the adapter, and the update handler may show an update dialog. Login state is read
 * from UserSp on creation and on every resume, and the host activity must implement
 * OnManyListener.
 */
package com.welrovio.wanderreadevaluating.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.activity.BookDetailsActivity;
import com.welrovio.wanderreadevaluating.activity.BookRecomment;
import com.welrovio.wanderreadevaluating.activity.LoginActivity;
import com.welrovio.wanderreadevaluating.activity.SkillTrainingActivity;
import com.welrovio.wanderreadevaluating.adapter.TuShuListAdapter;
import com.welrovio.wanderreadevaluating.base.BaseFragment;
import com.welrovio.wanderreadevaluating.base.SpaceItemDecoration;
import com.welrovio.wanderreadevaluating.bean.RecommendedBook;
import com.welrovio.wanderreadevaluating.bean.Update;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GetShouYeRecommentBookControl;
import com.welrovio.wanderreadevaluating.control.GetUpdateControl;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;
import com.welrovio.wanderreadevaluating.customsharedpreferences.UserSp;
import com.welrovio.wanderreadevaluating.tool.ScreenManager;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements
        ViewTreeObserver.OnGlobalLayoutListener, ViewPager.OnPageChangeListener, View.OnClickListener, OnItemClickListenerInterface {

    private RelativeLayout advertisingArea;
    private ViewPager advertisingViewPager;
    private LinearLayout llPointGroup;
    private ImageView whitePoint;
    private LinearLayout modulelistArea;
    private ImageView imageHaoShu;
    private ImageView imageJiNeng;
    private ImageView imageYueDu;
    private TextView txtHaoShuTitle;
    private RecyclerView recviewHaoShu;

    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<RecommendedBook> recommendedBookList = new ArrayList<RecommendedBook>();
    /**
     * Pixel distance between the left edges of the first and second dots, set once in
     * onGlobalLayout; it stays 0 until that layout pass, so the white dot does not move before
     * then.
     */
    private int leftmax;
    private TuShuListAdapter tuShuListAdapter;
    private boolean userIsLogIn;
    /**
     * One Intent is reused for every launch: setClass replaces the target, but the "book" extra
     * added in onItemOnclick stays on it for later launches of other screens.
     */
    Intent intent = new Intent();
    private GetShouYeRecommentBookControl getShuYeRecommentBookControl;
    private GetUpdateControl getUpdateControl;
    /**
     * Set in onAttach to the host activity; the reading icon forwards to it instead of starting an
     * activity here.
     */
    private OnManyListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: initView fills the fields the later steps use, and initHaoShuList creates
        // the adapter before initData starts the request whose success handler refreshes it.
        super.onActivityCreated(savedInstanceState);
        initView();
        initWhitePoint();
        initHaoShuList();
        fitScreen();
        initData();
    }

    /**
     * 设置控件Id方法
     */
    public void initView() {
        // Views are looked up on the host activity rather than on this fragment's own root, so
        // these ids must be unique in the activity's view tree.
        advertisingArea = (RelativeLayout) myActivity.findViewById(R.id.re_Advertising);
        advertisingViewPager = (ViewPager) myActivity.findViewById(R.id.lunbo_viewpager);
        llPointGroup = (LinearLayout) myActivity.findViewById(R.id.ll_point_group);
        whitePoint = (ImageView) myActivity.findViewById(R.id.iv_white_point);
        modulelistArea = (LinearLayout) myActivity.findViewById(R.id.ll_modulelist);
        imageHaoShu = (ImageView) myActivity.findViewById(R.id.img_haoshu);
        imageJiNeng = (ImageView) myActivity.findViewById(R.id.img_jineng);
        imageYueDu = (ImageView) myActivity.findViewById(R.id.img_yuedu);
        txtHaoShuTitle = (TextView) myActivity.findViewById(R.id.txt_haoshu_title);
        recviewHaoShu = (RecyclerView) myActivity.findViewById(R.id.recview_haoshu);

        imageHaoShu.setOnClickListener(this);
        imageJiNeng.setOnClickListener(this);
        imageYueDu.setOnClickListener(this);
    }

    /**
     * 设置各个控件的大小方法
     */
    private void fitScreen(){
        //广告栏
        smg.RelativeLayoutParams(advertisingArea, 0, 320, 50, 0, 0, 0);
        //button菜单
        smg.RelativeLayoutParams(modulelistArea, 0, 0, 20, 40, 40, 20);
        smg.LinearLayoutParams(imageHaoShu, 120, 132, 0, 0, 0, 0);
        smg.LinearLayoutParams(imageJiNeng, 120, 132, 0, 0, 0, 0);
        smg.LinearLayoutParams(imageYueDu, 120, 132, 0, 0, 0, 0);
        //好书列表
        smg.RelativeLayoutParams(txtHaoShuTitle, 0, 0, 20, 50, 0, 20);
    }

    /**
     * 初始化空的好书列表
     */
    private void initHaoShuList(){
        tuShuListAdapter = new TuShuListAdapter(myActivity, this, recommendedBookList);
        recviewHaoShu.setLayoutManager(new LinearLayoutManager(myActivity));
        recviewHaoShu.addItemDecoration(new SpaceItemDecoration(10, 35, 35, 10));
        recviewHaoShu.setAdapter(tuShuListAdapter);
    }

    /**
     * 初始化首页数据方法
     */
    private void initData(){
        String userId = userSp.getUserId(myActivity);
        String loginId = userSp.getLoginId(myActivity);
        // Logged in only when both the user id and the login id are non-null and non-empty; either
        // one missing counts as logged out.
        if (userId == null || "".equals(userId) || loginId == null || "".equals(loginId)) {
            userIsLogIn = false;
        } else {
            userIsLogIn = true;
        }
        getUpdateControl = new GetUpdateControl(myActivity, mHandlerUpdate);
        getShuYeRecommentBookControl = new GetShouYeRecommentBookControl(myActivity, mHandlerLevel, recommendedBookList);
        // Each request checks the network on its own, so with no connection tipNet runs twice.
        // Each request also opens the progress dialog, and any message to either handler dismisses
        // it.
        if (CustomConfig.checkNet(myActivity)) {
            getShuYeRecommentBookControl.get(getActivity());
            showDialog("数据请求中.....");
        } else {
            CustomConfig.tipNet(myActivity);
        }
        if (CustomConfig.checkNet(myActivity)) {
            getUpdateControl.get(getActivity());
            showDialog("数据请求中.....");
        } else {
            CustomConfig.tipNet(myActivity);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        String userId = userSp.getUserId(myActivity);
        String loginId = userSp.getLoginId(myActivity);
        if (userId == null || "".equals(userId) || loginId == null || "".equals(loginId)) {
            userIsLogIn = false;
        } else {
            userIsLogIn = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The good-books and skill icons open their screens only when logged in and otherwise open
        // login; the reading icon skips the login check and calls onNext(1) on the host.
        switch (v.getId()) {
            case R.id.img_haoshu:
                if (userIsLogIn) {
                    intent.setClass(myActivity, BookRecomment.class);
                    startActivity(intent);
                } else {
                    intent.setClass(myActivity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_jineng:
                if (userIsLogIn) {
                    intent.setClass(myActivity, SkillTrainingActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(myActivity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_yuedu:
                mListener.onNext(1);

                break;
        }
    }

    /**
     * 初始化广告栏白点方法
     */
    public void initWhitePoint() {
        // The count is fixed at two, and onGlobalLayout reads children 0 and 1 of the dot group,
        // so the group needs at least two dots.
        int count = 2;//轮播图片数量
        int px = ScreenManager.dip2px(myActivity, 10);
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(myActivity);
            point.setBackgroundResource(R.drawable.point_normal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(px, px);
            // Every dot after the first gets a left margin equal to its width. For example, if
            // dip2px returns 30, dot 0 spans 0–30 and dot 1 starts at 60, so leftmax becomes 60.
            if (i != 0) {
                layoutParams.leftMargin = px;
            }
            point.setLayoutParams(layoutParams);
            llPointGroup.addView(point);

            // Page 0 shows home_lunbo3 and every later page shows home_lunbo2. Each page is an
            // ImageView built once here and reused by the pager adapter.
            if (i == 0) {
                ImageView imageView1 = new ImageView(myActivity);
                imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(myActivity).load(R.mipmap.home_lunbo3).into(imageView1);
                imageViews.add(imageView1);
            } else {
                ImageView imageView1 = new ImageView(myActivity);
                imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(myActivity).load(R.mipmap.home_lunbo2).into(imageView1);
                imageViews.add(imageView1);
            }

        }
        advertisingViewPager.setAdapter(new MyPagerAdapter());
        initListener();
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed on its first call, so the distance is measured once, after the
        // dots have been laid out.
        whitePoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);//监听完成后，不再计算两个点的距离了
        leftmax = llPointGroup.getChildAt(1).getLeft() - llPointGroup.getChildAt(0).getLeft();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //两点间滑动距离对应的viewpager滑动的百分比 = 两点间滑动距离/viewpager滑动的距离
        //viewpager滑动的距离 = 两点间滑动距离/两点间滑动距离对应的viewpager滑动的百分比
        int leftmargin = (int) (position * leftmax + positionOffset * leftmax);
        // Worked example with leftmax 60: position 0 with offset 0.5 gives a margin of 30, and
        // position 1 with offset 0 gives 60, so the white dot follows the swipe. The cast requires
        // the white dot's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) whitePoint.getLayoutParams();
        //修改左边距
        layoutParams.leftMargin = leftmargin;

        whitePoint.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private  void initListener(){
        //只有执行完onLayout，才会有结果
        whitePoint.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // The page listener drives onPageScrolled, which moves the white dot using leftmax.
        advertisingViewPager.addOnPageChangeListener(this);
    }

    /**
     * Serves the prebuilt ImageViews from imageViews instead of creating pages. instantiateItem
     * adds the stored view to the container and returns it, so isViewFromObject compares by
     * identity and destroyItem removes that same view.
     */
    class MyPagerAdapter extends PagerAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Reusing a stored view works only if destroyItem has removed it from the container
            // before it is instantiated again.
            ImageView imgv = imageViews.get(position);

            imgv.setOnClickListener(this);
            // The page index is stored as the tag and read back in onClick.
            imgv.setTag(position);

            view.addView(imgv);
            return imgv;
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
        }
    }

    /**
     * 处理item点击/长按事件的方法
     */
    @Override
    public void onItemOnclick(int position) {
        // position indexes recommendedBookList, the list the adapter displays, and the chosen book
        // is passed to the details screen under the key "book".
        intent.setClass(myActivity, BookDetailsActivity.class);
        intent.putExtra("book", recommendedBookList.get(position));
        startActivity(intent);
    }

    @Override
    public void onItemOnLongclick(int position) {

    }

    /**
     * Callback the host activity must provide; the reading icon passes 1 to it.
     */
    public interface OnManyListener{
        public void onNext(int position);
    }

    /**
     * Receives the recommended-book result. The three error codes carry a String message in
     * msg.obj that is shown as a toast; on JSON_EXACTT only the adapter is refreshed, because the
     * list itself was handed to the control.
     */
    Handler mHandlerLevel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
            String notice;
            switch (msg.what) {
                case CustomConfig.JSON_ERROR:
                    notice = (String) msg.obj;
                    Toast.makeText(myActivity, notice, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.CONNECT_ERROR:
                    notice = (String) msg.obj;
                    Toast.makeText(myActivity, notice, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_REPEAT:
                    notice = (String) msg.obj;
                    Toast.makeText(myActivity, notice, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_EXACTT:
                    // 获取数据成功
                    tuShuListAdapter.notifyDataSetChanged();
                    break;
            }

        }

    };

    /**
     * Receives the app-update result. Error codes show the String in msg.obj; on JSON_EXACTT
     * msg.obj is an Update that is passed to initUpdateDialog.
     */
    Handler mHandlerUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
            String notice;
            switch (msg.what) {
                case CustomConfig.JSON_ERROR:
                    notice = (String) msg.obj;
                    Toast.makeText(myActivity, notice, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.CONNECT_ERROR:
                    notice = (String) msg.obj;
                    Toast.makeText(myActivity, notice, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_REPEAT:
                    notice = (String) msg.obj;
                    Toast.makeText(myActivity, notice, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_EXACTT:
                    // 获取数据成功
                    Update update = (Update) msg.obj;
                    initUpdateDialog(update);
                    break;
            }

        }

    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a host that does not implement OnManyListener throws at once, so mListener
        // is set before any click can reach onClick.
        if (context instanceof OnManyListener) {
            mListener = (OnManyListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnManyListener");
        }
    }

    /**
     * The dialog appears only when is_update is 1 and the server version code is greater than the
     * installed one. For example, is_update 1 with server 12 and installed 11 shows it, while
     * server 11 or is_update 0 shows nothing.
     */
    private void initUpdateDialog(Update mUpdate){
        int isUpdate = mUpdate.getIs_update();
        int mVersion_Code = mUpdate.getVersion_code();
        int versionCode = getVersionCode(myActivity);
        String version_name = mUpdate.getVersion_name();//最新版本版本号
        String update_content = mUpdate.getUpdate_content();//更新内容
        String download_url = mUpdate.getDownload_url(); //新安装包下载地址

        if (isUpdate == 1) {
            if (mVersion_Code > versionCode) {
                upDateDialogShow(version_name, update_content, download_url);
            }
        }
    }
}
