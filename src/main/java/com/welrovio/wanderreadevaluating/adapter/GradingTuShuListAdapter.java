/*
 * Binds a list of BookSkillTraining items to RecyclerView rows, each showing the item's name and a
 * cover image loaded with Glide. RecyclerView calls onCreateViewHolder to inflate a row and build
 * its holder, which looks up its views and has ScreenManager adjust them once. After that,
 * onBindViewHolder fills the holder for a position and wires click and long-click to the listener,
 * which is told only the position. The list is kept by reference and read on every count and bind.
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

public class GradingTuShuListAdapter extends RecyclerView.Adapter<GradingTuShuListAdapter.MyHolder>{
    /**
     * Used by Glide for image loads and by each holder to build its ScreenManager.
     */
    private Context context;
    private OnItemClickListenerInterface onItemClickListener;
    private List<BookSkillTraining> bookSkillTrainingList;

    public GradingTuShuListAdapter(Context context, OnItemClickListenerInterface onItemClickListener,List<BookSkillTraining> bookSkillTrainingList) {
        this.context=context;
        this.onItemClickListener=onItemClickListener;
        this.bookSkillTrainingList = bookSkillTrainingList;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gradingtushu, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        BookSkillTraining bookSkillTraining = bookSkillTrainingList.get(position);
        holder.txtTuShuTitle.setText(bookSkillTraining.getName());
        // The stored cover value goes through CustomConfig.getRelPhotoUrl before Glide loads it
        // into the cover view.
        Glide.with(context).load(CustomConfig.getRelPhotoUrl(bookSkillTraining.getCoversUrl())).into(holder.imgFengMian);

        holder.tushuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position this holder was bound with, leaving the lookup of the item
                // to the listener.
                onItemClickListener.onItemOnclick(position);
            }
        });


        holder.tushuItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemClickListener.onItemOnLongclick(position);
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for it.
                return true;
            }
        });



    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind happens and get is never reached.
        return bookSkillTrainingList == null ? 0 : bookSkillTrainingList.size();
    }

    /**
     * Non-static so fitScreen can read the adapter's context; sizing runs once per holder, not on
     * each bind.
     */
    class  MyHolder extends RecyclerView.ViewHolder{
        RelativeLayout tushuItem;
        LinearLayout txtTuShuData;
        ImageView imgFengMian;
        TextView txtTuShuTitle;
        ImageView imgStarEvaluation;

        public MyHolder(View itemView) {
            super(itemView);
            initView();
            fitScreen();
        }

        private  void initView(){
            tushuItem=(RelativeLayout)itemView.findViewById(R.id.rel_tushu);
            txtTuShuData=(LinearLayout)itemView.findViewById(R.id.txt_tushudata);
            imgFengMian=(ImageView)itemView.findViewById(R.id.img_fengmian);
            txtTuShuTitle=(TextView)itemView.findViewById(R.id.txt_tushu_title);
            imgStarEvaluation=(ImageView)itemView.findViewById(R.id.img_starevaluation);
        }

        private  void fitScreen(){
            //布局适配
            ScreenManager screenManager=new ScreenManager(context);
            screenManager.RelativeLayoutParams(tushuItem,0,180,15,30,30,0);
            screenManager.RelativeLayoutParams(imgFengMian,250,0,0,0,0,20);
            screenManager.RelativeLayoutParams(txtTuShuData,0,0,10,10,0,0);
            screenManager.RelativeLayoutParams(imgStarEvaluation,180,52,0,0,10,10);

        }
    }
}
