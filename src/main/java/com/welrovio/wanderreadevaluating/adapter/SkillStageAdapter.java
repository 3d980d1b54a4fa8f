/*
 * Lists training stages as rows inflated from item_skillphase. Each row shows the stage name, its
 * page interval and an icon picked from the stage's lock flag. Holders find and size their views
 * through ScreenManager when they are created. Binding sets the text and icon and forwards tap and
 * long-tap positions to the shared OnItemClickListenerInterface. The adapter sets the listeners
 * whatever the lock flag is, so it never blocks a tap itself.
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

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.bean.SkillTrainingStage;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;
import com.welrovio.wanderreadevaluating.tool.ScreenManager;

import java.util.List;

public class SkillStageAdapter extends RecyclerView.Adapter<SkillStageAdapter.MyHolder> {
    /**
     * MyHolder uses this field to build its ScreenManager.
     */
    private Context context;
    private OnItemClickListenerInterface onItemClickListener;
    /**
     * Null yields zero items through getItemCount.
     */
    private List<SkillTrainingStage> skillTrainingStageList;

    public SkillStageAdapter(Context context, OnItemClickListenerInterface onItemClickListener, List<SkillTrainingStage> skillTrainingStageList) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.skillTrainingStageList = skillTrainingStageList;
    }

    /**
     * Creates an unbound holder; its layout sizes are fixed here, and the content is set per
     * position later.
     */
    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_skillphase, null);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    /**
     * A lock value of 1 shows skill_suo3x and 0 shows skill_xunlian3x. Any other value leaves
     * whatever icon the recycled holder last showed. Both listeners report position i whatever the
     * lock value is, and the long click returns true to consume the event.
     */
    @Override
    public void onBindViewHolder(MyHolder myHolder, final int i) {
        SkillTrainingStage skillTrainingStage = skillTrainingStageList.get(i);
        myHolder.txtTitle.setText(skillTrainingStage.getStageName());
        myHolder.txtPage.setText(skillTrainingStage.getPageInterval());
        if (skillTrainingStage.getLock() == 1) {
            myHolder.imgStartEvaluating.setImageResource(R.mipmap.skill_suo3x);
        } else if (skillTrainingStage.getLock() == 0) {
            myHolder.imgStartEvaluating.setImageResource(R.mipmap.skill_xunlian3x);
        }

        myHolder.relItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemOnclick(i);
            }
        });
        myHolder.relItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemClickListener.onItemOnLongclick(i);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return skillTrainingStageList == null ? 0 : skillTrainingStageList.size();
    }

    /**
     * As an inner class, MyHolder can read the adapter's context. Its row, two text views and icon
     * are found once and kept for reuse.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        RelativeLayout relItem;
        TextView txtTitle, txtPage;
        ImageView imgStartEvaluating;

        public MyHolder(View itemView) {
            super(itemView);
            initView();
            fitScreen();
        }

        private void initView() {
            relItem = itemView.findViewById(R.id.rel_item);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtPage = itemView.findViewById(R.id.txt_page);
            imgStartEvaluating = itemView.findViewById(R.id.img_startevaluating);
        }

        /**
         * Every holder gets the same ScreenManager values for the row, title, page text and icon,
         * set once at creation rather than on each bind.
         */
        private void fitScreen() {
            // 获取屏幕适配对象
            ScreenManager screenManager = new ScreenManager(context);
            screenManager.RelativeLayoutParams(relItem, 0, 200, 0, 0, 0, 0);
            screenManager.RelativeLayoutParams(txtTitle, 0, 0, 20, 0, 0, 0);
            screenManager.RelativeLayoutParams(txtPage, 0, 0, 10, 0, 0, 0);
            screenManager.RelativeLayoutParams(imgStartEvaluating, 200, 60, 0, 0, 0, 10);
        }
    }
}
