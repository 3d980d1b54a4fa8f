/*
 * Screen listing recommended books by reading level, using one RecyclerView for levels and one for
 * books. Three controls do the network work and report back through three Handlers: one loads
 * books for a level, one loads the levels into the shared bookLevels list, and one posts a new
 * reading state for a book. Clicks arrive through the two item-click interfaces. A level click
 * reloads books for that level, and a book click either opens BookDetailsActivity or changes the
 * book's reading state.
 */
package com.welrovio.wanderreadevaluating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.adapter.RecommentBookAdapter;
import com.welrovio.wanderreadevaluating.adapter.RecommentBookLevelListAdapter;
import com.welrovio.wanderreadevaluating.base.BaseActivity;
import com.welrovio.wanderreadevaluating.base.SpaceItemDecoration;
import com.welrovio.wanderreadevaluating.bean.Level;
import com.welrovio.wanderreadevaluating.bean.RecommendedBook;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.control.GeBookLevelControl;
import com.welrovio.wanderreadevaluating.control.GetRecommentBookControl;
import com.welrovio.wanderreadevaluating.control.PostBookReadSateControl;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface2;

import java.util.ArrayList;
import java.util.List;

public class BookRecomment extends BaseActivity implements OnItemClickListenerInterface, OnItemClickListenerInterface2 {
    private ImageView imgBookTop;
    private LinearLayout llTuShu;
    private RecyclerView recyLevel;
    private RecyclerView recyBook;

    private RecommentBookAdapter recommentBookAdapter;
    private GetRecommentBookControl getRecommentBookControl;
    private GeBookLevelControl getBookLevelControl;
    private PostBookReadSateControl postBookReadSateControl;
    private RecommentBookLevelListAdapter recommentBookLevel;

    /**
     * Replaced by each book response and null until the first one arrives, so book clicks rely on
     * it having loaded.
     */
    private List<RecommendedBook> recommendedBookList;
    /**
     * Passed to both the level control and the level adapter. On success mHandlerLevel only calls
     * notifyDataSetChanged, so the adapter reads whatever now sits in this same list.
     */
    private List<Level> bookLevels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_recomment);
        txtTitle.setText("好书推荐");
        initView();
        fitScreen();
        initData();
    }

    private void initView() {
        imgBookTop = (ImageView) findViewById(R.id.img_booktop);
        llTuShu = (LinearLayout) findViewById(R.id.ll_tushu);
        recyLevel = findViewById(R.id.rec_level);
        recyBook = findViewById(R.id.rec_book);
    }

    private void fitScreen() {
        smg.RelativeLayoutParams(imgBookTop, 0, 250, 50, 0, 0, 0);
        smg.LinearLayoutParams(recyLevel, 230, 0, 0, 0, 0, 0);
    }

    private void initData() {
        getRecommentBookControl = new GetRecommentBookControl(context, mHandler);
        // The first book request uses level id "1" and is issued before the adapter below is
        // created. initBookAdapter needs recommentBookAdapter to exist by the time mHandler
        // receives the reply.
        requestBook("1");
        getBookLevelControl = new GeBookLevelControl(context, mHandlerLevel, bookLevels);
        if (CustomConfig.checkNet(context)) {
            getBookLevelControl.get(this);
        } else {
            CustomConfig.tipNet(context);
        }
        postBookReadSateControl = new PostBookReadSateControl(mHandlerReadState);
        recommentBookAdapter = new RecommentBookAdapter(context, this);
        recyBook.setLayoutManager(new LinearLayoutManager(context));
        recyBook.addItemDecoration(new SpaceItemDecoration(5, 10, 10, 10));
        recommentBookLevel = new RecommentBookLevelListAdapter(context, this, bookLevels);
        recyLevel.setLayoutManager(new LinearLayoutManager(context));
        recyLevel.addItemDecoration(new SpaceItemDecoration(5, 10, 10, 10));
        // The book list's adapter is attached only in initBookAdapter, after books arrive, while
        // the level list's adapter is attached now and filled later.
        recyLevel.setAdapter(recommentBookLevel);
    }

    @Override
    public void onItemOnclick(int parentPosition) {
        // The clicked level's id selects which books are loaded, and the reply replaces
        // recommendedBookList through mHandler.
        requestBook(bookLevels.get(parentPosition).getId());
    }

    @Override
    public void onItemOnclick2(int type, int parentPosition, int childPosition) {
        // Type 0 opens details for the book at childPosition, passing the bean as the "book" extra
        // that BookDetailsActivity reads. Type 1 changes that book's reading state.
        if (type == 0) {//查看图书详情
            // The same Intent field is reused for every launch.
            intent.setClass(context, BookDetailsActivity.class);
            intent.putExtra("book", recommendedBookList.get(childPosition));
            startActivity(intent);
        } else if (type == 1) {//改变阅读状态
            if (CustomConfig.checkNet(context)) {
                // parentPosition is handed to the control as given. The book is taken by
                // childPosition from the current list, and its bean takes the new state so the book
                // list shows it again when it is redrawn.
                recommendedBookList.get(childPosition).setState(parentPosition);
                // Sends the user id from the base class, the book id as a string, the book name
                // and the new state. On success mHandlerReadState redraws the book list.
                postBookReadSateControl.post(this, userInfo.getId(), "" + recommendedBookList.get(childPosition).getId(), recommendedBookList.get(childPosition).getName(), parentPosition);
            } else {
                CustomConfig.tipNet(context);
            }
        }
    }

    @Override
    public void onItemOnLongclick(int position) {

    }

    @Override
    public void onItemOnLongclick2(int type, int parentPosition, int childPosition) {

    }

    // handler 获取推荐书籍
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A success message carries the book list, which replaces the current one and is
            // handed to the adapter. Each of the three error codes shows its message text as a
            // toast, and other codes are ignored.
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:
                    recommendedBookList = (List<RecommendedBook>) msg.obj;
                    initBookAdapter(recommendedBookList);
                    break;
                case CustomConfig.JSON_ERROR:
                    String strerror = (String) msg.obj;
                    Toast.makeText(context, strerror, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.CONNECT_ERROR:
                    String strexception = (String) msg.obj;
                    Toast.makeText(context, strexception, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_REPEAT:
                    String strfailure = (String) msg.obj;
                    Toast.makeText(context, strfailure, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    // handler 获取级别
    Handler mHandlerLevel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Level success carries no data here because the levels are already in bookLevels, so
            // only a refresh is needed.
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:
                    recommentBookLevel.notifyDataSetChanged();
                    break;
                case CustomConfig.JSON_ERROR:
                    String strerror = (String) msg.obj;
                    Toast.makeText(context, strerror, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.CONNECT_ERROR:
                    String strexception = (String) msg.obj;
                    Toast.makeText(context, strexception, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_REPEAT:
                    String strfailure = (String) msg.obj;
                    Toast.makeText(context, strfailure, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    // handler 修改阅读状态
    Handler mHandlerReadState = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CustomConfig.JSON_EXACTT:
                    // Success only needs a redraw of the book list.
                    recommentBookAdapter.notifyDataSetChanged();
                    break;
                case CustomConfig.JSON_ERROR:
                    String strerror = (String) msg.obj;
                    Toast.makeText(context, strerror, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.CONNECT_ERROR:
                    String strexception = (String) msg.obj;
                    Toast.makeText(context, strexception, Toast.LENGTH_SHORT).show();
                    break;
                case CustomConfig.JSON_REPEAT:
                    String strfailure = (String) msg.obj;
                    Toast.makeText(context, strfailure, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    Intent intent = new Intent();

    public void requestBook(String levelId) {
        // Without network only a notice is shown, and the current book list is kept.
        if (CustomConfig.checkNet(context)) {
            getRecommentBookControl.get(this, levelId, userInfo.getId());
        } else {
            CustomConfig.tipNet(context);
        }
    }

    public void initBookAdapter(List<RecommendedBook> recommendedBookList) {
        // The adapter takes the new list and is set on the RecyclerView each time, which also
        // attaches it the first time books arrive.
        recommentBookAdapter.adpterSet(recommendedBookList);
        recyBook.setAdapter(recommentBookAdapter);
    }
}
