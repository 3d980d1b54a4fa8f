/*
 * Shows skills as cards inflated from item_skill, each with a name and an image loaded by Glide.
 * Each holder finds its card, image and text views and sizes them through ScreenManager when it is
 * created. Binding sets the name and loads the skill's image_url after passing it through
 * CustomConfig.getRelPhotoUrl. Taps and long taps are reported by position to the shared
 * OnItemClickListenerInterface.
 */
package com.welrovio.wanderreadevaluating.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.bean.Skill;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;
import com.welrovio.wanderreadevaluating.tool.ScreenManager;

import java.util.List;

/**
 * @FileName:com.welrovio.wanderreadevaluating.adapter.SkillListAdapter
 * @Description: 技能列表适配器
 */
public class SkillListAdapter extends RecyclerView.Adapter<SkillListAdapter.MyHolder> {
    /**
     * Used both by Glide.with during binding and by each holder's ScreenManager.
     */
    private Context context;
    private OnItemClickListenerInterface onItemClickListener;
    /**
     * A null list is accepted and shows as an empty list.
     */
    private List<Skill> skillList;

    public SkillListAdapter(Context context, OnItemClickListenerInterface onItemClickListener, List<Skill> skillList) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.skillList = skillList;
    }

    /**
     * Inflates item_skill and lets MyHolder find and size its views once, so later binds only
     * change content.
     */
    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_skill, null);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    /**
     * A new Glide request is made on every bind. Glide drops any earlier request on the same
     * ImageView, so a recycled card ends up with only the current skill's image. The long click
     * returns true so it consumes the event.
     */
    @Override
    public void onBindViewHolder(MyHolder myHolder, final int i) {
        Skill skill = skillList.get(i);
        myHolder.txtSkill.setText(skill.getName());

        Glide.with(context).load(CustomConfig.getRelPhotoUrl(skill.getImage_url())).into(myHolder.imgSkill);

        myHolder.crdViewSkill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemOnclick(i);
            }
        });
        myHolder.crdViewSkill.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemClickListener.onItemOnLongclick(i);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return skillList == null ? 0 : skillList.size();
    }

    /**
     * An inner class, so fitScreen can use the adapter's context without a separate field.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        CardView crdViewSkill;
        ImageView imgSkill;
        TextView txtSkill;

        public MyHolder(View itemView) {
            super(itemView);
            initView();
            fitScreen();
        }

        private void initView() {
            crdViewSkill = itemView.findViewById(R.id.crdView_skill);
            imgSkill = itemView.findViewById(R.id.img_skill);
            txtSkill = itemView.findViewById(R.id.txt_skill);
        }

        /**
         * Every card gets the same card, image and text values from
         * ScreenManager.LinearLayoutParams, whatever skill it shows later.
         */
        private void fitScreen() {
            // 获取屏幕适配对象
            ScreenManager screenManager = new ScreenManager(context);
            screenManager.LinearLayoutParams(crdViewSkill, 385, 160, 0, 0, 0, 0);
            screenManager.LinearLayoutParams(imgSkill, 125, 125, 0, 30, 0, 0);
            screenManager.LinearLayoutParams(txtSkill, 0, 0, 0, 60, 0, 0);
        }
    }
}
