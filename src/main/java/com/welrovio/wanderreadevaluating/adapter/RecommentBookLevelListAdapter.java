/*
 * Binds a list of Level objects to rows inflated from item_book_level, and each row shows the
 * level number with a fixed suffix. onCreateViewHolder builds a MyHolder, which finds its views
 * and sizes the row through ScreenManager once per holder. onBindViewHolder then fills the text
 * and passes taps to the shared OnItemClickListenerInterface by adapter position.
 */
package com.welrovio.wanderreadevaluating.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.bean.Level;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;
import com.welrovio.wanderreadevaluating.tool.ScreenManager;

import java.util.List;

/**
 * @FileName:com.welrovio.wanderreadevaluating.adapter.RecommentBookLevelListAdapter
 * @Description: 推荐图书级别列表适配器
 */
public class RecommentBookLevelListAdapter extends RecyclerView.Adapter<RecommentBookLevelListAdapter.MyHolder> {
    /**
     * MyHolder reads this field when it builds its ScreenManager, so it must be set before any
     * holder is created.
     */
    private Context context;
    private OnItemClickListenerInterface onItemClickListener;
    /**
     * May be null, in which case getItemCount reports zero rows and no bind happens.
     */
    private List<Level> levelList;

    public RecommentBookLevelListAdapter(Context context, OnItemClickListenerInterface onItemClickListener, List<Level> levelList) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.levelList = levelList;
    }

    /**
     * The new holder carries no data yet; text and listeners are set for each position in
     * onBindViewHolder.
     */
    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_book_level, null);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    /**
     * For example, a Level whose getLeve() returns 3 shows "3级推荐书目". Both listeners pass the bound
     * position i to the listener, and the long click returns true so the event counts as handled
     * and no plain click follows.
     */
    @Override
    public void onBindViewHolder(MyHolder myHolder, final int i) {
        Level level = levelList.get(i);
        myHolder.txtBookLevel.setText(level.getLeve() + "级推荐书目");

        myHolder.recyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemOnclick(i);
            }
        });
        myHolder.recyItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemClickListener.onItemOnLongclick(i);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return levelList == null ? 0 : levelList.size();
    }

    /**
     * As a non-static inner class, MyHolder can reach the adapter's context in fitScreen; its
     * views are looked up once here and reused on every bind.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        RelativeLayout recyItem;
        TextView txtBookLevel;

        public MyHolder(View itemView) {
            super(itemView);
            initView();
            fitScreen();
        }

        private void initView() {
            recyItem = itemView.findViewById(R.id.recy_item);
            txtBookLevel = itemView.findViewById(R.id.txt_booklevel);
        }

        private void fitScreen() {
            // 获取屏幕适配对象
            ScreenManager screenManager = new ScreenManager(context);
            screenManager.RelativeLayoutParams(recyItem, 300, 150, 0, 0, 0, 0);
        }
    }
}
