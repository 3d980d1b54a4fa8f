/*
 * Shows books in a RecyclerView as rows with a cover image and a name, one row per
 * BookSkillTraining. The cover address goes through CustomConfig.getRelPhotoUrl before Glide loads
 * it. Taps and long presses forward the row position to the listener the caller supplied.
 */
package com.welrovio.wanderreadevaluating.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.bean.BookSkillTraining;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;
import com.welrovio.wanderreadevaluating.tool.ScreenManager;

import java.util.List;

public class GradingReviewedBooksAdapter extends RecyclerView.Adapter<GradingReviewedBooksAdapter.MyHolder> {
    private Context context;
    private List<BookSkillTraining> bookSkillTrainingList;
    private OnItemClickListenerInterface onItemClickListener ;
    public GradingReviewedBooksAdapter(Context context, OnItemClickListenerInterface listener, List<BookSkillTraining> list) {
        this.context= context;
        this.onItemClickListener = listener;
        this.bookSkillTrainingList = list;
    }
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the parent passed here is null, the layout_ attributes on the item layout's root
        // element are not applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reviewed_books,null);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        BookSkillTraining book = bookSkillTrainingList.get(position);
        holder.txtTuShuTitle.setText(book.getName());
        // Glide ties the request to context. When a recycled row's ImageView gets a new load,
        // Glide replaces the earlier request for that view, so a finishing load from a previous
        // binding does not overwrite the current cover.
        Glide.with(context).load(CustomConfig.getRelPhotoUrl(book.getCoversUrl())).into(holder.imgFengMian);
        holder.tushuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemOnclick(position);
            }
        });
        // Returning true consumes the long press, so the click listener does not fire as well. The
        // position reported is the one captured at binding.
        holder.tushuItem.setOnLongClickListener((new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.onItemOnLongclick(position);
                return true;
            }
        }));
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return bookSkillTrainingList == null ? 0:bookSkillTrainingList.size();
    }
    class MyHolder extends RecyclerView.ViewHolder {
        RelativeLayout tushuItem;
        LinearLayout txtTuShuData;
        ImageView imgFengMian;
        TextView txtTuShuTitle;
        ImageView imgStarEvaluation;

        public MyHolder(View itemView) {
            super(itemView);
            // The views are looked up before fitScreen sizes them; reversing the two calls would
            // pass null views to ScreenManager.
            initView();
            fitScreen();
        }
        private void initView() {
            tushuItem = (RelativeLayout) itemView.findViewById(R.id.rel_tushu);
            txtTuShuData = (LinearLayout) itemView.findViewById(R.id.txt_tushudata);
            imgFengMian =  (ImageView) itemView.findViewById(R.id.img_fengmian);
            txtTuShuTitle = (TextView)itemView.findViewById(R.id.txt_tushu_title);
            imgStarEvaluation = (ImageView)itemView.findViewById(R.id.img_starevaluation);
        }
        private void fitScreen() {
            ScreenManager smg = new ScreenManager(context);
            smg.RelativeLayoutParams(tushuItem, 0, 180, 15, 30, 30, 0);
            smg.RelativeLayoutParams(imgFengMian, 250, 0, 0, 0, 0, 20);
            smg.RelativeLayoutParams(txtTuShuData, 0, 0, 10, 10, 0, 0);
            smg.RelativeLayoutParams(imgStarEvaluation,180,52,0,0,10,10);
        }
    }
}
