/*
 * Shows recommended books as RecyclerView rows with cover, title, author and a read/unread toggle,
 * and reports taps through a listener that takes two flags plus the position. The list is not
 * passed to the constructor; it arrives through adpterSet, and until then the count is zero. Each
 * holder keeps the shown read state in imgHard's tag, seeded at 0 in initView and reset on each
 * bind from the book's state. Tapping the toggle flips the image, text and tag locally and tells
 * the listener the new state.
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
import com.welrovio.wanderreadevaluating.bean.RecommendedBook;
import com.welrovio.wanderreadevaluating.constant.CustomConfig;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface2;
import com.welrovio.wanderreadevaluating.tool.ScreenManager;

import java.util.List;

public class RecommentBookAdapter extends RecyclerView.Adapter<RecommentBookAdapter.MyHolder> {

    private Context context;
    /**
     * Receives every tap; its first flag is 0 for cover or text taps and 1 for the read toggle.
     */
    private OnItemClickListenerInterface2 onItemClickListener2;

    /**
     * Replaces the list reference that onBindViewHolder and getItemCount read.
     */
    public void adpterSet(List<RecommendedBook> recommendedBooks) {
        this.recommendedBooks = recommendedBooks;
    }

    private List<RecommendedBook> recommendedBooks;

    public RecommentBookAdapter(Context context, OnItemClickListenerInterface2 onItemClickListener2) {
        this.context=context;
        this.onItemClickListener2=onItemClickListener2;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommentbook, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // Reached only once adpterSet has supplied a list, because a null list gives a count of
        // zero.
        RecommendedBook recommendedBook = recommendedBooks.get(position);
        holder.txtTuShuTitle.setText(recommendedBook.getName());
        holder.txtAutor.setText("编著:" + recommendedBook.getAuthor());
        // Only 0 and 1 are handled; any other state leaves the image, text and tag as the recycled
        // holder last had them, or at the tag 0 from initView.
        int state = recommendedBook.getState();
        // 0 = unread, 1 = read
        if (state==0){
            holder.imgHard.setImageResource(R.mipmap.gray_hard);
            holder.txtStatu.setText("未读");
            // The tag mirrors the state so the toggle handler below can read the current value
            // without going back to the bean.
            holder.imgHard.setTag(0);
        }else if (state==1){
            holder.imgHard.setImageResource(R.mipmap.red_hard);
            holder.txtStatu.setText("已读");
            holder.imgHard.setTag(1);
        }

        Glide.with(context).load(CustomConfig.getRelPhotoUrl(recommendedBook.getCover_url())).into(holder.imgFengMian);

        holder.imgFengMian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cover and text-block taps send the same 0,0 flags, so the listener cannot tell
                // which one was tapped.
                onItemClickListener2.onItemOnclick2(0,0,position);
            }
        });


        holder.imgFengMian.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemClickListener2.onItemOnLongclick2(0,0,position);
                return true;
            }
        });


        holder.txtTuShuData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener2.onItemOnclick2(0,0,position);

            }
        });


        holder.txtTuShuData.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemClickListener2.onItemOnLongclick2(0,0,position);
                return true;
            }
        });

        holder.llHard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null tag is only set to 0 on this tap, so nothing toggles until the next tap.
                if (holder.imgHard.getTag()==null){
                    holder.imgHard.setTag(0);
                }else{
                    // Example: tapping an unread row (tag 0) turns it red with the read label,
                    // calls onItemOnclick2(1,1,position) and stores tag 1; tapping again sends
                    // (1,0,position) and returns to tag 0. The bean's own state is not changed
                    // here, so a later bind redraws from getState.
                    int tag=(int)holder.imgHard.getTag();
                    if(tag==0){
                        holder.imgHard.setImageResource(R.mipmap.red_hard);
                        holder.txtStatu.setText("已读");
                        onItemClickListener2.onItemOnclick2(1,1,position);
                        holder.imgHard.setTag(1);
                    }else if (tag==1){
                        holder.imgHard.setImageResource(R.mipmap.gray_hard);
                        holder.txtStatu.setText("未读");
                        onItemClickListener2.onItemOnclick2(1,0,position);
                        holder.imgHard.setTag(0);
                    }

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Zero until adpterSet has given a list.
        return recommendedBooks == null ? 0 : recommendedBooks.size();
    }

    /**
     * Inner class so fitScreen can use the adapter's context.
     */
    class  MyHolder extends RecyclerView.ViewHolder{
        RelativeLayout tushuItem;
        LinearLayout txtTuShuData;
        ImageView imgFengMian;
        TextView txtTuShuTitle;
        TextView txtAutor;
        LinearLayout llHard;
        ImageView imgHard;
        TextView txtStatu;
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
            txtAutor=(TextView)itemView.findViewById(R.id.txt_autor);
            llHard=(LinearLayout)itemView.findViewById(R.id.ll_hard);
            imgHard=(ImageView)itemView.findViewById(R.id.img_hard);
            txtStatu=(TextView)itemView.findViewById(R.id.txt_statu);
            // Seeds the tag so a fresh holder counts as unread for the toggle even before its
            // first bind.
            imgHard.setTag(0);
        }

        private  void fitScreen(){
            //布局适配
            ScreenManager screenManager=new ScreenManager(context);
            screenManager.RelativeLayoutParams(tushuItem,0,180,15,10,10,0);
            screenManager.RelativeLayoutParams(imgFengMian,180,150,0,0,0,0);
            screenManager.RelativeLayoutParams(txtTuShuData,0,0,10,10,0,0);
            screenManager.RelativeLayoutParams(llHard,0,60,5,10,0,0);
            // imgHard is sized with LinearLayoutParams while the other views here use
            // RelativeLayoutParams.
            screenManager.LinearLayoutParams(imgHard,36,31,0,0,10,0);
        }
    }
}
