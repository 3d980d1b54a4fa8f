/*
 * Lists recommended books as rows inflated from item_haoshu, each with a Glide-loaded cover, a
 * title, an author with a label prefix, and a skill text. Each holder finds its views once and
 * sizes them through ScreenManager. Binding fills the content and passes tap and long-tap
 * positions to the shared OnItemClickListenerInterface.
 */
package com.welrovio.wanderreadevaluating.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.bean.RecommendedBook;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;
import com.welrovio.wanderreadevaluating.tool.ScreenManager;

import java.util.List;

/**
 * @FileName:com.welrovio.wanderreadevaluating.adapter.TuShuListAdapter
 * @Description: 推荐图书列表适配器
 */
public class TuShuListAdapter extends RecyclerView.Adapter<TuShuListAdapter.MyHolder> {
    /**
     * Serves both Glide.with during binding and the ScreenManager built in each holder.
     */
    private Context context;
    private OnItemClickListenerInterface onItemClickListener;
    /**
     * Null is allowed and shows as an empty list.
     */
    private List<RecommendedBook> recommendedBookList;

    public TuShuListAdapter(Context context, OnItemClickListenerInterface onItemClickListener, List<RecommendedBook> recommendedBookList) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.recommendedBookList = recommendedBookList;
    }

    /**
     * Inflates item_haoshu; MyHolder finds and sizes its views once at creation.
     */
    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_haoshu, null);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    /**
     * The author gets a fixed prefix, so getAuthor() returning "Li" shows "编著:Li". The skill text
     * is set unchanged. The cover path goes through CustomConfig.getRelPhotoUrl, and Glide
     * replaces any earlier load on the recycled ImageView.
     */
    @Override
    public void onBindViewHolder(MyHolder myHolder, final int i) {
        RecommendedBook recommendedBook = recommendedBookList.get(i);
        myHolder.txtTuShuTitle.setText(recommendedBook.getName());
        myHolder.txtAuthor.setText("编著:" + recommendedBook.getAuthor());
        myHolder.txtNengLi.setText(recommendedBook.getSkill());

        Glide.with(context).load(CustomConfig.getRelPhotoUrl(recommendedBook.getCover_url())).into(myHolder.imgFengMian);

        myHolder.tushuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemOnclick(i);
            }
        });
        // Returning true marks the long press as handled, so no plain click is delivered after it.
        myHolder.tushuItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemClickListener.onItemOnLongclick(i);
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return recommendedBookList == null ? 0 : recommendedBookList.size();
    }

    /**
     * Inner class so fitScreen can use the adapter's context. Its views are found once and reused
     * when the row is rebound.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        RelativeLayout tushuItem;
        TextView txtTuShuTitle, txtAuthor, txtNengLi;
        ImageView imgFengMian, imgTuShuData;

        public MyHolder(View itemView) {
            super(itemView);
            initView();
            fitScreen();
        }

        private void initView() {
            tushuItem = itemView.findViewById(R.id.rel_tushu);
            imgFengMian = itemView.findViewById(R.id.img_fengmian);
            txtTuShuTitle = itemView.findViewById(R.id.txt_tushu_title);
            txtAuthor = itemView.findViewById(R.id.txt_author);
            txtNengLi = itemView.findViewById(R.id.txt_nengli);
            imgTuShuData = itemView.findViewById(R.id.img_tushudata);
        }

        /**
         * The row values match those SkillTuShuListAdapter applies to the same rel_tushu id. The
         * cover and the three text views each get fixed values here, the same for every holder.
         */
        private void fitScreen() {
            // 获取屏幕适配对象
            ScreenManager screenManager = new ScreenManager(context);
            screenManager.RelativeLayoutParams(tushuItem, 0, 180, 15, 30, 30, 0);
            screenManager.RelativeLayoutParams(imgFengMian, 183, 154, 0, 0, 0, 0);
            screenManager.RelativeLayoutParams(txtTuShuTitle, 0, 0, 10, 10, 0, 0);
            screenManager.RelativeLayoutParams(txtAuthor, 0, 0, 0, 10, 0, 0);
            screenManager.RelativeLayoutParams(txtNengLi, 0, 0, 0, 10, 0, 0);
            screenManager.RelativeLayoutParams(imgTuShuData, 113, 46, 0, 0, 10, 10);
        }
    }
}
