/*
 * Lists skill-training books as rows inflated from item_skilltushu, each with a cover loaded by
 * Glide, the book name and a labelled training level. Each holder finds its views once and sizes
 * the row, cover and two extra views through ScreenManager. Binding fills the text, starts the
 * cover load and passes tap and long-tap positions to the shared OnItemClickListenerInterface.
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

/**
 * @FileName:com.welrovio.wanderreadevaluating.adapter.SkillTuShuListAdapter
 * @Description: 技能训练书列表适配器
 */
public class SkillTuShuListAdapter extends RecyclerView.Adapter<SkillTuShuListAdapter.MyHolder> {
    /**
     * Read by Glide.with during binding and by each holder's ScreenManager.
     */
    private Context context;
    private OnItemClickListenerInterface onItemClickListener;
    /**
     * May be null; getItemCount then returns 0 and no row is bound.
     */
    private List<BookSkillTraining> bookSkillTrainingList;

    public SkillTuShuListAdapter(Context context, OnItemClickListenerInterface onItemClickListener, List<BookSkillTraining> bookSkillTrainingList) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.bookSkillTrainingList = bookSkillTrainingList;
    }

    /**
     * Inflates item_skilltushu; view lookup and sizing happen once in the MyHolder constructor.
     */
    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_skilltushu, null);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    /**
     * The level is joined to a fixed label, so getLevel() returning 2 shows "训练级别:2". The cover
     * path goes through CustomConfig.getRelPhotoUrl before Glide loads it, and a new request on a
     * recycled ImageView replaces the old one. The long click returns true so it is consumed.
     */
    @Override
    public void onBindViewHolder(MyHolder myHolder, final int i) {
        BookSkillTraining bookSkillTraining = bookSkillTrainingList.get(i);
        myHolder.txtTuShuTitle.setText(bookSkillTraining.getName());
        myHolder.txtLevel.setText("训练级别:" + bookSkillTraining.getLevel());

        Glide.with(context).load(CustomConfig.getRelPhotoUrl(bookSkillTraining.getCoversUrl())).into(myHolder.imgFengMian);

        myHolder.tushuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemOnclick(i);
            }
        });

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
        return bookSkillTrainingList == null ? 0 : bookSkillTrainingList.size();
    }

    /**
     * Inner class so fitScreen can reach the adapter's context. txtTuShuData is a LinearLayout
     * despite its name, and it is typed to match.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        RelativeLayout tushuItem;
        TextView txtTuShuTitle, txtLevel;
        ImageView imgFengMian, imgTuShuData;
        LinearLayout txtTuShuData;

        public MyHolder(View itemView) {
            super(itemView);
            initView();
            fitScreen();
        }

        private void initView() {
            // rel_tushu is the row that carries both listeners set in onBindViewHolder.
            tushuItem = itemView.findViewById(R.id.rel_tushu);
            txtTuShuData = itemView.findViewById(R.id.txt_tushudata);
            imgFengMian = itemView.findViewById(R.id.img_fengmian);
            txtTuShuTitle = itemView.findViewById(R.id.txt_tushu_title);
            txtLevel = itemView.findViewById(R.id.txt_level);
            imgTuShuData = itemView.findViewById(R.id.img_tushudata);
        }

        /**
         * The row values here are the same as those TuShuListAdapter uses for its rel_tushu row.
         * The cover, the data block and its image get their own fixed values.
         */
        private void fitScreen() {
            // 获取屏幕适配对象
            ScreenManager screenManager = new ScreenManager(context);
            screenManager.RelativeLayoutParams(tushuItem, 0, 180, 15, 30, 30, 0);
            screenManager.RelativeLayoutParams(imgFengMian, 250, 0, 0, 0, 0, 20);
            screenManager.RelativeLayoutParams(txtTuShuData, 0, 0, 10, 10, 0, 0);
            screenManager.RelativeLayoutParams(imgTuShuData, 113, 46, 0, 0, 10, 10);
        }
    }
}
